/*
 * Confirms an order waiting for confirmation (status 23) straight from the detail screen rather
 * than a separate form. The test taps the inline confirm action, accepts the dialog it raises,
 * waits for the detail to finish, and checks status 30 and the logged step.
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
public class WOOrderDetailDialogActionsTest extends WOTestBase {

    /** The detail's inline confirm: after the question is answered the order waits for the return visit. */
    @Test
    public void confirmsFromTheDetail() {
        // The stored order moves to status 23 before the detail loads, so the detail offers the
        // confirm action.
        order(23);
        Intent intent = new Intent(app, com.brirador.order.ui.WOOrderDetailActivity.class);
        intent.putExtra("extra_order_id", 9001L);
        com.brirador.order.ui.WOOrderDetailActivity detail = start(com.brirador.order.ui.WOOrderDetailActivity.class, intent);
        // The action label appears only after the detail has loaded the order and its allowed
        // actions.
        await(() -> findText(detail.getWindow().getDecorView(), "已解决") != null);
        tap(detail, "已解决");
        // The action waits for the answer in this dialog before it changes the order.
        tapDialog("确定");
        await(detail::isFinishing);
        assertEquals("30", status());
        assertEquals("已解决", lastStep());
    }
}
