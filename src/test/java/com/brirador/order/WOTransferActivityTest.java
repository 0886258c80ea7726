/*
 * Drives the transfer action screen for order 9001 from start to end: it opens the screen with the
 * order in status 13, answers the receiver picker with user 1002, types a reason and submits. The
 * result is checked on the server's side, through the order's last log step and its handler list.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOTransferActivityTest extends WOTestBase {

    /** Transfer to another user with a reason. */
    @Test
    public void transfersToAnotherUser() {
        // order(13) writes status 13 into the stored order first, so the screen receives the order
        // as the server now holds it.
        WOTransferActivity screen = startAction(WOTransferActivity.class, "transfer", order(13));
        click(screen.findViewById(R.id.tv_receive_order_user));
        ArrayList<Object> users = new ArrayList<>();
        users.add(user(1002, "王芳"));
        // pick asserts that the tap on the receiver field started exactly this picker class, then
        // returns a list holding the one chosen user.
        pick(screen, "com.brirador.order.ui.WOSelectDealUserActivity", new Intent().putExtra("extra_result", users));
        ((EditText) screen.findViewById(R.id.et_order_content)).setText("人员调整");
        click(screen.findViewById(R.id.tv_submit));
        // Submitting is asynchronous, so waiting for the screen to finish ensures the server call
        // is done before the stored order is read.
        await(screen::isFinishing);
        assertEquals("转单给王芳", lastStep());
        // handlerIds is compared as JSON text, so it must hold the picked id and no other.
        assertEquals("[1002]", server.store.first("woOrders", "id", 9001).get("handlerIds").toString());
    }
}
