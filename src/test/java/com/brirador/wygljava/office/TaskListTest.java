/*
 * Follows one task from the task list into its steps and then to the photo screen that saves a
 * follow-up. The remark typed on the step screen must reach the server's StepList for task 8001
 * together with the 跟进任务 label.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.TaskList;
import com.brirador.wygljava.activity.task.TaskStep;
import com.brirador.wygljava.activity.task.TaskStepPhoto;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Classic tasks: the user's open task is listed; its detail shows the steps, and a follow-up
 * written there is saved as a new step on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest extends OfficeTestBase {

    @Test
    public void followUpIsAddedAsAStep() throws Exception {
        TaskList list = launch(TaskList.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.lsvTask);
        await(() -> listShows(rows, "巡查1栋消防通道"));
        // Position 1 of the wrapped list is the task row; the ID 8001 check below confirms it.
        rows.getRefreshableView().performItemClick(null, 1, 0);
        Intent open = started(list);
        assertEquals(8001, open.getLongExtra("ID", 0));

        TaskStep step = launch(TaskStep.class, open);
        // The existing step is loaded from the server, so the test waits for it before typing.
        await(() -> listShows(step.findViewById(R.id.lsvStep), "请尽快处理"));
        ((EditText) step.findViewById(R.id.txtOpRemark)).setText("已清理一半");
        // Saving on the step screen only opens the photo screen; nothing is sent yet.
        step.findViewById(R.id.btnSave).performClick();
        Intent write = started(step);
        assertEquals(TaskStepPhoto.class.getName(), write.getComponent().getClassName());

        TaskStepPhoto photo = launch(TaskStepPhoto.class, write);
        // The photo screen's save sends the follow-up and finishes with RESULT_OK.
        photo.findViewById(R.id.btnSave).performClick();
        await(photo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        String steps = server.store.first("tasks", "ID", 8001).get("StepList").toString();
        // The whole StepList is the failure message, so a miss shows what the server holds.
        assertTrue(steps, steps.contains("已清理一半") && steps.contains("跟进任务"));
    }
}
