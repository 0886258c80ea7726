package com.brirador.wygljava.office;


import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Work reminders (the to-do list of one kind): the user's reminders are listed; opening one marks
 * it read on the server and it leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterTimerTest extends OfficeTestBase {

    @Test
    public void openingAReminderMarksItRead() throws Exception {
        MatterTimer screen = launch(MatterTimer.class, new Intent());
        PullToRefreshListView rows = screen.findViewById(R.id.lv_data);
        await(() -> listShows(rows, "合同到期提醒"));
        ListView list = rows.getRefreshableView();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lylt_all).performClick();
        await(() -> server.store.first("oaTimers", "ID", 5301).get("IsRead").getAsInt() == 1 && !listShows(rows, "合同到期提醒"));
    }
}
