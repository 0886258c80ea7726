package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Workflow to-dos (menu 7701): the user's pending flows are listed; "agree all" approves them on
 * the server and the list empties.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterFlowTodoTest extends OfficeTestBase {

    @Test
    public void agreeAllApprovesThePendingFlows() throws Exception {
        MatterFlowTodo screen = launch(MatterFlowTodo.class, new Intent());
        View list = screen.findViewById(R.id.lsvFlowTodo);
        await(() -> listShows(list, "请假申请-李娜") && listShows(list, "采购申请-王芳"));

        screen.findViewById(R.id.btnAgreeAll).performClick();
        await(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()) && !listShows(list, "请假申请-李娜"));
        assertEquals("done", server.store.first("oaFlows", "ID", 3001).get("State").getAsString());
        assertEquals("done", server.store.first("oaFlows", "ID", 3002).get("State").getAsString());
    }
}
