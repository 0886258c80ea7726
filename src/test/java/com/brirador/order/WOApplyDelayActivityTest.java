/*
 * A Robolectric test of requesting a delay on an order in status 20. Two days and a reason are
 * submitted. Once the screen finishes, the server's order status and latest step text are checked.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOApplyDelayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOApplyDelayActivityTest extends WOTestBase {

    /** A delay request waits for approval. */
    @Test
    public void appliesForADelay() {
        WOApplyDelayActivity screen = startAction(WOApplyDelayActivity.class, "delay", order(20));
        ((EditText) screen.findViewById(R.id.et_delay_day)).setText("2");
        ((EditText) screen.findViewById(R.id.et_apply_delay_reason)).setText("等待配件");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // Status 21 is the same one the forced-close request leads to; the step text carries the
        // day count, 2.
        assertEquals("21", status());
        assertEquals("申请延期2天", lastStep());
    }
}
