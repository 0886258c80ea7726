package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * HX tasks: the user's to-do task is listed; tapping it opens its detail with the steps taken so far;
 * assigning it to a colleague makes them its follower, with the assignment as a new step.
 */
@RunWith(RobolectricTestRunner.class)
public class HXTaskListTest extends OfficeTestBase {

    @Test
    public void aListedTaskOpensWithItsSteps() throws Exception {
        HXTaskListActivity list = launch(HXTaskListActivity.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.list_view);
        await(() -> listShows(rows, "巡查1栋消防通道"));
        ListView view = rows.getRefreshableView();
        view.getAdapter().getView(view.getHeaderViewsCount(), null, view).performClick();
        Intent open = started(list);
        assertEquals(HXTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8001, open.getLongExtra("ID", 0));

        HXTaskDetailActivity detail = launch(HXTaskDetailActivity.class, open);
        await(() -> listShows(detail.findViewById(R.id.lsvStep), "请尽快处理"));
    }
    @Test
    public void anAssignedTaskGoesToTheChosenColleague() throws Exception {
        HXTaskDetailActivity detail = launch(HXTaskDetailActivity.class, new Intent().putExtra("ID", 8001L));
        await(() -> listShows(detail.findViewById(R.id.lsvStep), "请尽快处理"));
        tap(detail.findViewById(R.id.btnAssign));
        Intent pick = started(detail);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("UserID", 1002).putExtra("UserName", "王芳"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> listShows(detail.findViewById(R.id.lsvStep), "王芳"));
        assertEquals(1002, server.store.first("tasks", "ID", 8001).get("FollowUserID").getAsLong());
        assertEquals(2, server.store.first("tasks", "ID", 8001).getAsJsonArray("StepList").size());
    }
}
