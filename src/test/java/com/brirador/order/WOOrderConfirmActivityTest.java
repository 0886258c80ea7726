/*
 * Confirms an order that is waiting for confirmation (status 23), using field template 2 and
 * submitting without other input. The test then checks that the order waits for the return visit
 * (status 30) and that the last step is the confirm label.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderConfirmActivityTest extends WOTestBase {

    /** Confirm: the order then waits for the return visit. */
    @Test
    public void confirmsTheOrder() {
        Intent intent = new Intent(app, WOOrderConfirmActivity.class);
        intent.putExtras(startIntent("confirm", order(23)));
        // The template is passed as an extra alongside the action extras, as the completion screen
        // also expects.
        intent.putExtra("extra_template", templates(2));
        WOOrderConfirmActivity screen = start(WOOrderConfirmActivity.class, intent);
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("30", status());
        assertEquals("已解决", lastStep());
    }
}
