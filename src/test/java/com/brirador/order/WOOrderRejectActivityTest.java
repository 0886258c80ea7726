/*
 * Robolectric test of the reject action screen. It puts order 9001 in status 23, opens the screen
 * with the "reject" action, types a reason and taps submit. Once the screen is finishing, it
 * checks on the test server that the order is in status 20 and that its last log step is 驳回.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderRejectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderRejectActivityTest extends WOTestBase {

    /** Reject: the order goes back to handling. */
    @Test
    public void rejectsTheCompletion() {
        WOOrderRejectActivity screen = startAction(WOOrderRejectActivity.class, "reject", order(23));
        ((EditText) screen.findViewById(R.id.et_reject_content)).setText("仍在漏水");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // Both values are read from the server store, so they check what the submit request
        // changed on the server.
        assertEquals("20", status());
        assertEquals("驳回", lastStep());
    }
}
