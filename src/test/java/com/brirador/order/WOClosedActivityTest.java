/*
 * A Robolectric test of requesting a forced close on an order in status 20: a reason is submitted,
 * then the server order is checked.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOClosedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOClosedActivityTest extends WOTestBase {

    /** A forced-close request waits for approval. */
    @Test
    public void requestsAForcedClose() {
        WOClosedActivity screen = startAction(WOClosedActivity.class, "close", order(20));
        ((EditText) screen.findViewById(R.id.et_close_reason)).setText("业主已自行处理");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // The order waits in status 21 with approveType "close".
        assertEquals("21", status());
        assertEquals("close", Store.str(server.store.first("woOrders", "id", 9001), "approveType"));
    }
}
