/*
 * Passes a forced-close request from the detail screen. The test first marks seeded order 9001 as
 * a close approval that came from status 20, and sets it to status 21. It then opens the detail
 * and taps the pass action, which only shows for that approval state. After the dialog is
 * confirmed, it checks that the order is closed (status 40) and the step is logged.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderDetailApprovalTest extends WOTestBase {

    /** An order waiting for close approval offers pass/reject; passing closes it. */
    @Test
    public void passesACloseRequest() {
        JsonObject close = new JsonObject();
        close.addProperty("approveType", "close");
        close.addProperty("statusBeforeApprove", 20);
        // The approval type and the status before approval must be stored before the screen loads,
        // since the detail builds its pass/reject actions from them.
        server.store.update("woOrders", "id", 9001, close);
        // Only the status change matters here; the returned order is not used.
        order(21);
        Intent intent = new Intent(app, com.brirador.order.ui.WOOrderDetailActivity.class);
        intent.putExtra("extra_order_id", 9001L);
        com.brirador.order.ui.WOOrderDetailActivity detail = start(com.brirador.order.ui.WOOrderDetailActivity.class, intent);
        await(() -> findText(detail.getWindow().getDecorView(), "强制关单通过") != null);
        tap(detail, "强制关单通过");
        // Passing asks for confirmation in a dialog; nothing is sent until it is accepted.
        tapDialog("确定");
        await(detail::isFinishing);
        // A passed close request moves the order to 40, not back to the status before approval.
        assertEquals("40", status());
        assertEquals("强制关单通过", lastStep());
    }
}
