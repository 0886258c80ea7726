/*
 * Dispatches an order waiting for dispatch (status 12) to one handler through the dispatch screen.
 * The test answers the deal-user picker with a list holding user 1002 and submits. It then checks
 * that the order waits for acceptance (status 13), that the step is logged, and that the stored
 * handler list holds exactly that user.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderDispatchActivityTest extends WOTestBase {

    /** Dispatch: the chosen handler receives the order, which then waits for acceptance. */
    @Test
    public void dispatchesToTheChosenHandler() {
        WOOrderDispatchActivity screen = startAction(WOOrderDispatchActivity.class, "assign", order(12));
        click(screen.findViewById(R.id.tv_deal_user));
        ArrayList<Object> users = new ArrayList<>();
        users.add(user(1002, "王芳"));
        // The picker result is a list under extra_result, the same shape the copy screen reads.
        pick(screen, "com.brirador.order.ui.WOSelectDealUserActivity", new Intent().putExtra("extra_result", users));
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("13", status());
        assertEquals("分派", lastStep());
        // handlerIds is compared as JSON array text, so a second or missing handler fails the
        // check.
        assertEquals("[1002]", server.store.first("woOrders", "id", 9001).get("handlerIds").toString());
    }
}
