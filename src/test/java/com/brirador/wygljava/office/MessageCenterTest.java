package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MessageCenter;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message centre: the unread messages are listed; opening a task message opens its task and marks
 * the message read on the server, so it leaves the unread tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends OfficeTestBase {

    @Test
    public void openingATaskMessageOpensTheTaskAndMarksItRead() throws Exception {
        MessageCenter screen = launch(MessageCenter.class, new Intent());
        PullToRefreshListView list = screen.findViewById(R.id.lsvMessage);
        await(() -> listShows(list, "任务提醒"));

        list.getRefreshableView().performItemClick(null, 3, 0);
        Intent open = started(screen);
        assertEquals(HXTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8001, open.getLongExtra("ID", 0));
        await(() -> !listShows(list, "任务提醒") && listShows(list, "工单已派发"));
        assertEquals(1, server.store.first("messages", "ID", 5003).get("IsRead").getAsInt());
    }
}
