/*
 * Opens the pending-task screen, waits for the seeded task to load, takes it, and checks both the
 * server record and the changed button.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipNeedTakeOnlineActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pending equipment tasks (设备待接单, from the inspection desk): the open task is listed and taken;
 * the server then holds the user as its receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class NeedTakeTest extends EquipTestBase {

    @Test
    public void takeATask() {
        EquipNeedTakeOnlineActivity screen = Robolectric.buildActivity(EquipNeedTakeOnlineActivity.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        // The task list loads asynchronously, so the test waits for its title to appear.
        await(() -> findText(root, "1栋水泵房日巡检") != null);
        XRecyclerView list = screen.findViewById(R.id.recycler_view);
        // getRootView climbs to the window root, so the status is the first tv_status in the
        // window; with one task listed, that is this task's.
        assertEquals("待接单", text(findText(root, "1栋水泵房日巡检").getRootView(), R.id.tv_status));
        findText(root, "接单").performClick();
        // Taking the task makes the server store 1001 as the receiver of task 501.
        await(() -> server.store.first("eqTasks", "ID", 501).get("Receiver").getAsInt() == 1001);
        // Once the task is taken, its button offers 取消接单 instead.
        await(() -> findText(root, "取消接单") != null);
    }
}
