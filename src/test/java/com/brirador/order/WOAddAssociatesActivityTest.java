/*
 * Robolectric tests of adding co-workers to order 9001, driven with the WOTestBase helpers.
 * withCoWorker opens the screen in status 20, feeds one user back as the picker's result, and
 * waits for the hours field. Hours are then typed. A valid number is confirmed and stored on the
 * server; a lone point is refused with a toast.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOAddAssociatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOAddAssociatesActivityTest extends WOTestBase {

    /** Co-workers with their share of the hours. */
    @Test
    public void addsCoWorkersWithTheirHours() {
        WOAddAssociatesActivity screen = withCoWorker();
        ((EditText) screen.findViewById(R.id.et_work_time)).setText("2");
        // Two hours are submitted, then the confirmation dialog is accepted.
        click(screen.findViewById(R.id.tv_submit));
        tapDialog("确定");
        // The server state is read only once the screen has finished.
        await(screen::isFinishing);
        assertEquals("添加协作人", lastStep());
        // The co-worker's name must appear in the order's cooperateList on the server.
        assertTrue(server.store.first("woOrders", "id", 9001).get("cooperateList").toString().contains("王芳"));
    }

    /** Hours that are no number (a lone point) are asked for again instead of being submitted. */
    @Test
    public void hoursThatAreNoNumberAreAskedForAgain() {
        WOAddAssociatesActivity screen = withCoWorker();
        ((EditText) screen.findViewById(R.id.et_work_time)).setText(".");
        click(screen.findViewById(R.id.tv_submit));
        // A lone "." is no number, so the hours prompt is shown as a toast and the screen stays
        // open.
        assertEquals("请输入工时", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** The screen with 王芳 picked as a co-worker, her hours field shown. */
    private WOAddAssociatesActivity withCoWorker() {
        // The add label starts the user picker; its result is a list holding user 1002.
        WOAddAssociatesActivity screen = startAction(WOAddAssociatesActivity.class, "cooperate", order(20));
        tap(screen, "添加协派人员");
        ArrayList<Object> users = new ArrayList<>();
        users.add(user(1002, "王芳"));
        pick(screen, "com.brirador.order.ui.WOSelectDealUserActivity", new Intent().putExtra("extra_result", users));
        // The hours field exists only once the picked user is shown, so it is awaited.
        await(() -> screen.findViewById(R.id.et_work_time) != null);
        return screen;
    }
}
