/*
 * Each test launches the to-do screen, waits for the server's flows to be listed, then drives the
 * screen. Filtering passes through three parts: a popup window, the type picker that the popup
 * starts, and the popup's OK button. The picker is launched by hand from the Intent the screen
 * queued. The last test checks that a popup left after backing out of the picker is not kept
 * registered with EventBus.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterSelectFlowActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Workflow to-dos (menu 7701): the user's pending flows are listed; "agree all" approves them on
 * the server and the list empties; a flow type picked in the filter narrows the list to its flows.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterFlowTodoTest extends OfficeTestBase {

    @Test
    public void agreeAllApprovesThePendingFlows() throws Exception {
        MatterFlowTodo screen = launch(MatterFlowTodo.class, new Intent());
        View list = screen.findViewById(R.id.lsvFlowTodo);
        await(() -> listShows(list, "请假申请-李娜") && listShows(list, "采购申请-王芳"));

        screen.findViewById(R.id.btnAgreeAll).performClick();
        // The test waits for both the toast and the row's removal, since the list reloads only
        // after the reply.
        await(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()) && !listShows(list, "请假申请-李娜"));
        assertEquals("done", server.store.first("oaFlows", "ID", 3001).get("State").getAsString());
        assertEquals("done", server.store.first("oaFlows", "ID", 3002).get("State").getAsString());
    }
    @Test
    public void allSharedFlowsAreTaken() throws Exception {
        MatterFlowTodo screen = launch(MatterFlowTodo.class, new Intent());
        View list = screen.findViewById(R.id.lsvFlowTodo);
        await(() -> listShows(list, "请假申请-李娜"));
        ((TabLayout) screen.findViewById(R.id.tl_tab)).getTabAt(1).select();
        await(() -> listShows(list, "共享流程-用印申请"));

        tap(screen.findViewById(R.id.lnlTopOp));
        tap(screen.findViewById(R.id.rllAll));
        // These taps select every shared flow and take them, and the server then records user 1001
        // as the taker.
        tap(screen.findViewById(R.id.btnGet));
        await(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()) && !listShows(list, "共享流程-用印申请"));
        assertEquals(1001, server.store.first("oaShared", "ID", 3101).get("TakenBy").getAsInt());
    }

    @Test
    public void aPickedFlowTypeNarrowsTheList() throws Exception {
        MatterFlowTodo screen = launch(MatterFlowTodo.class, new Intent());
        View list = screen.findViewById(R.id.lsvFlowTodo);
        // ll_type gets its click listener only after loading, so an earlier tap would do nothing.
        await(() -> listShows(list, "请假申请-李娜") && listShows(list, "采购申请-王芳") && screen.findViewById(R.id.ll_type).hasOnClickListeners());

        tap(screen.findViewById(R.id.ll_type));
        // The filter is a PopupWindow, not an activity, so it is reached through the latest popup.
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(filter.findViewById(R.id.tvFlowType));
        MatterSelectFlowActivity picker = launch(MatterSelectFlowActivity.class, started(screen));
        ListView types = picker.findViewById(R.id.list_view);
        await(() -> listShows(types, "采购流程"));
        // Ticks the second type through a row built fresh by the picker's adapter.
        types.getAdapter().getView(1, null, types).findViewById(R.id.iv_checked).performClick();
        // Confirms the pick, which hands it back to the open filter.
        tap(picker.findViewById(R.id.tv_page_right));
        // OK applies the filter and the list reloads with only the purchase flow.
        tap(filter.findViewById(R.id.btnOk));
        await(() -> listShows(list, "采购申请-王芳") && !listShows(list, "请假申请-李娜"));
    }

    @Test
    public void filterBackedOutOfFlowTypesIsReleasedWhenDismissed() throws Exception {
        MatterFlowTodo screen = launch(MatterFlowTodo.class, new Intent());
        await(() -> screen.findViewById(R.id.ll_type).hasOnClickListeners());

        tap(screen.findViewById(R.id.ll_type));
        PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        tap(filter.getContentView().findViewById(R.id.tvFlowType));
        // The picker is finished without a pick, which is the same as backing out.
        launch(MatterSelectFlowActivity.class, started(screen)).finish();
        filter.dismiss();
        // A popup still registered with the default bus would stay reachable after it closes.
        assertFalse(EventBus.getDefault().isRegistered(filter));
    }
}
