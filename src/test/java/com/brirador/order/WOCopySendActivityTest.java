/*
 * Drives the copy-send screen for the copy action on an order in handling (status 20) under
 * Robolectric, on a 360dp-wide, 1400dp-tall screen. The test answers the user picker with one
 * user, types a remark and submits. It then checks the last step label and the copy list saved on
 * order 9001 in the fake server's store.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOCopySendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOCopySendActivityTest extends WOTestBase {

    /** Copy: the order is then copied to the chosen user. */
    @Test
    public void copiesToTheChosenUsers() {
        WOCopySendActivity screen = startAction(WOCopySendActivity.class, "copy", order(20));
        click(screen.findViewById(R.id.tv_send_to_user));
        ArrayList<Object> users = new ArrayList<>();
        users.add(user(1002, "王芳"));
        // The result goes under extra_result as a list, not a single user, so the screen reads a
        // multi-pick answer that here holds only user 1002.
        pick(screen, "com.brirador.order.ui.WOSelectDealUserActivity", new Intent().putExtra("extra_result", users));
        ((EditText) screen.findViewById(R.id.et_copy_send_remark)).setText("请知悉");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("抄送", lastStep());
        // The copy targets are read from seeded order 9001 and compared as JSON array text, so
        // both the count and the order of ids must match exactly.
        assertEquals("[1002]", server.store.first("woOrders", "id", 9001).get("copyUserIds").toString());
    }
}
