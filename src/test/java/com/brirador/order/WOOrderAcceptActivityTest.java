/*
 * Accepts an order waiting for acceptance (status 13) by submitting the accept screen with no
 * input. The test then checks that the order moved to handling (status 20) and that the last
 * logged step is the accept label.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderAcceptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderAcceptActivityTest extends WOTestBase {

    /** Accept: the order goes into handling. */
    @Test
    public void acceptsTheOrder() {
        // The order starts at status 13, which the dispatch test shows is where a dispatched order
        // waits.
        WOOrderAcceptActivity screen = startAction(WOOrderAcceptActivity.class, "accept", order(13));
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("20", status());
        assertEquals("接单", lastStep());
    }
}
