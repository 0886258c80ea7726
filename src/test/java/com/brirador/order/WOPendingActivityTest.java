/*
 * Robolectric test of the suspend action screen. Order 9001 is put in status 20, the screen opens
 * with the "pending" action, a reason is typed and submitted. After the screen is finishing, the
 * server must hold status 22 for the order.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOPendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOPendingActivityTest extends WOTestBase {

    /** Suspend: the order is put on hold. */
    @Test
    public void suspendsTheOrder() {
        WOPendingActivity screen = startAction(WOPendingActivity.class, "pending", order(20));
        ((EditText) screen.findViewById(R.id.et_order_content)).setText("等待业主在家");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // Only the stored status is checked here; the log step is not asserted.
        assertEquals("22", status());
    }
}
