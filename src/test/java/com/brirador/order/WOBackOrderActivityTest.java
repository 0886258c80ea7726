/*
 * A Robolectric test of sending an order in status 20 back to an earlier step. The step picker's
 * result is a step with id 12, and a reason is typed and submitted. The order's server status then
 * equals the step id, and the log names that step.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOBackOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOBackOrderActivityTest extends WOTestBase {

    /** Send back to the step chosen from the order's earlier steps. */
    @Test
    public void sendsBackToAnEarlierStep() {
        WOBackOrderActivity screen = startAction(WOBackOrderActivity.class, "back", order(20));
        click(screen.findViewById(R.id.tv_step));
        // The step is built by hand and returned as the picker's extra_result.
        com.brirador.delegate.bean.TypeWrapperBean step = new com.brirador.delegate.bean.TypeWrapperBean();
        step.id = 12;
        step.name = "待分派";
        pick(screen, "com.brirador.delegate.ui.SelectTypeActivity", new Intent().putExtra("extra_result", step));
        ((EditText) screen.findViewById(R.id.et_content)).setText("需重新分派");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // The status becomes the picked step's id, 12.
        assertEquals("12", status());
        assertEquals("退回到待分派", lastStep());
    }
}
