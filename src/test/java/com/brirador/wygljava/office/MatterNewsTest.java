package com.brirador.wygljava.office;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News and announcements (push kind 1): the news are listed with their categories; "all read" marks
 * every item read for this user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterNewsTest extends OfficeTestBase {

    @Test
    public void allReadMarksTheNewsRead() throws Exception {
        MatterNews screen = launch(MatterNews.class, new Intent());
        View list = screen.findViewById(R.id.lsvNews);
        await(() -> listShows(list, "年终总结会安排") && listShows(list, "未读"));

        screen.findViewById(R.id.readall).performClick();
        await(() -> server.store.find("news", r -> !r.get("ReadBy").toString().contains("1001")).isEmpty());
        await(() -> !listShows(list, "未读"));
        assertTrue(listShows(list, "冬季消防检查通知"));
    }
}
