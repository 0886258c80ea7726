/*
 * Seeds task 8002, sent by user 1001 and followed by 1002, then opens the task list and waits for
 * the default list showing 巡查1栋消防通道. Tapping the title starts CornersMenuDialog as an activity.
 * Item 2 is picked there and its result is delivered to the list. The list must then show the
 * seeded task, drop the default one, and show 我发起的任务 on screen.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HX tasks: the title's menu switches the list to the tasks the user started (我发起的任务). */
@RunWith(RobolectricTestRunner.class)
public class HXTaskListMenuTest extends OfficeTestBase {

    @Test
    public void titleMenuListsTheTasksTheUserStarted() throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("ID", 8002);
        sent.addProperty("TaskName", "更换2栋路灯");
        // The user sends this task while another user follows it, so it belongs to what the user
        // started rather than to the user's own to-dos.
        sent.addProperty("SendUserID", 1001);
        sent.addProperty("FollowUserID", 1002);
        server.store.insert("tasks", null, sent);
        HXTaskListActivity list = launch(HXTaskListActivity.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.list_view);
        await(() -> listShows(rows, "巡查1栋消防通道"));

        tap(list.findViewById(R.id.common_topbar_center_lay));
        Intent toMenu = started(list);
        // The menu is an activity, so it is launched from the captured intent, and its result code
        // and intent are copied into the list by hand.
        CornersMenuDialog menu = launch(CornersMenuDialog.class, toMenu);
        ListView items = menu.findViewById(R.id.corners_menu_type_list);
        // Position 2 is the third item, the one that the final check expects to read 我发起的任务.
        items.performItemClick(null, 2, 2);
        shadowOf(list).receiveResult(toMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Both must hold: the started task appears and the to-do task is gone, so the list was
        // replaced rather than added to.
        await(() -> listShows(rows, "更换2栋路灯") && !listShows(rows, "巡查1栋消防通道"));
        assertEquals(true, shows(list.getWindow().getDecorView(), "我发起的任务"));
    }
}
