/*
 * Runs three flows on task 8001 from the server store. The first opens the task from the list and
 * expects its detail to list the step 请尽快处理. The second taps assign, returns user 1002 (王芳) as the
 * pick through receiveResult, and confirms. It expects a second step row naming 王芳, FollowUserID
 * 1002, and two stored steps. The third turns on two app settings and sees the 发起工单 action
 * visible. It then finishes the task with a note and expects the note as a step, TaskStatus 2, and
 * the action hidden.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
        // The inner ListView of the PullToRefreshListView holds the header rows, so the first task
        // sits at getHeaderViewsCount().
        ListView view = rows.getRefreshableView();
        // The built row view itself is clicked, so the click reaches a listener set on the view
        // rather than an item-click listener.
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
        // The colleague picker is never run; its result is supplied by hand, and the confirm
        // dialog opens after it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("UserID", 1002).putExtra("UserName", "王芳"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the task's first step already shows 王芳 (who sent it): the assignment is the second row
        ListView steps = detail.findViewById(R.id.lsvStep);
        // Exactly two rows means the assignment step was added after the one step already there.
        await(() -> steps.getAdapter().getCount() == 2);
        assertTrue(shows(steps.getAdapter().getView(1, null, steps), "王芳"));
        assertEquals(1002, server.store.first("tasks", "ID", 8001).get("FollowUserID").getAsLong());
        assertEquals(2, server.store.first("tasks", "ID", 8001).getAsJsonArray("StepList").size());
    }

    @Test
    public void aFinishedTaskNoLongerRaisesAWorkOrder() throws Exception {
        // app settings 21 (a step needs no attachment) and 89 (a task raises a work order) on
        char[] settings = "0".repeat(89).toCharArray();
        // Settings count from 1 while array indexes start at 0, so setting 21 is index 20 and
        // setting 89 is index 88, the last of the 89 characters.
        settings[20] = '1';
        settings[88] = '1';
        // The settings are stored before launch so the detail has them when it opens.
        LocalStoreSingleton.getInstance().storeAppSetting(new String(settings));
        HXTaskDetailActivity detail = launch(HXTaskDetailActivity.class, new Intent().putExtra("ID", 8001L));
        await(() -> listShows(detail.findViewById(R.id.lsvStep), "请尽快处理"));
        // tv_page_right carries the raise-work-order action and must be visible while the task is
        // open.
        TextView raise = detail.findViewById(R.id.tv_page_right);
        assertEquals("发起工单", raise.getText().toString());
        assertEquals(View.VISIBLE, raise.getVisibility());

        tap(detail.findViewById(R.id.btnDone));
        Dialog done = ShadowDialog.getLatestDialog();
        ((EditText) done.findViewById(R.id.edtInput)).setText("杂物已清理");
        // txvAction submits the note typed into edtInput.
        done.findViewById(R.id.txvAction).performClick();
        await(() -> listShows(detail.findViewById(R.id.lsvStep), "杂物已清理"));
        // Finishing sets TaskStatus to 2, and the raise action must then be hidden.
        assertEquals(2, server.store.first("tasks", "ID", 8001).get("TaskStatus").getAsInt());
        assertEquals(View.GONE, raise.getVisibility());
    }
}
