/*
 * Runs the task desk's add flow. The top-right control must start HXTaskAddAndModifyActivity,
 * which is launched with that intent, filled in and saved. The saved task must be in the server's
 * tasks table with user 1001 as follower. The desk must list the task once the editor's RESULT_OK
 * is delivered back with receiveResult.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskAddAndModifyActivity;
import com.brirador.wygljava.activity.task.HXTaskDesk;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Task desk (menu 7733): a task created from its "add" button is stored on the server for the
 * user and shows in the user's to-do list once the editor returns.
 */
@RunWith(RobolectricTestRunner.class)
public class HXTaskDeskTest extends OfficeTestBase {

    @Test
    public void createdTaskIsStoredAndListed() {
        HXTaskDesk desk = launch(HXTaskDesk.class, new Intent());
        tap(desk.findViewById(R.id.lnlTopRightSearch));
        // The captured intent serves twice: it launches the editor and later serves as the request
        // intent when the result is delivered.
        Intent open = started(desk);
        assertEquals(HXTaskAddAndModifyActivity.class.getName(), open.getComponent().getClassName());

        HXTaskAddAndModifyActivity add = launch(HXTaskAddAndModifyActivity.class, open);
        ((EditText) add.findViewById(R.id.edtTaskName)).setText("检查2栋电梯");
        ((EditText) add.findViewById(R.id.edtTaskContent)).setText("电梯异响");
        tap(add.findViewById(R.id.btnSave));
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The task is looked up by its name, so other tasks in the store do not affect the check.
        List<JsonObject> tasks = server.store.find("tasks", t -> "检查2栋电梯".equals(t.get("TaskName").getAsString()));
        assertEquals(1001, tasks.get(0).get("FollowUserID").getAsLong());
        assertEquals("电梯异响", tasks.get(0).get("TaskContent").getAsString());

        // Only the result code is returned, with no data intent; the desk must still show the new
        // task after it.
        shadowOf(desk).receiveResult(open, Activity.RESULT_OK, null);
        await(() -> listShows(desk.findViewById(R.id.list_view), "检查2栋电梯"));
    }
}
