/*
 * Opens the deal-user picker for order 9001 and action 2 in single-pick mode and waits for the
 * flow's users to load. The test taps user 1002 and checks that the screen finishes at once and
 * returns a list holding just that user.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOSelectDealUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOSelectDealUserActivityTest extends WOTestBase {

    /** Lists the users bound to the order's flow; a tap in single mode returns that user. */
    @Test
    public void picksAFlowBoundUser() {
        Intent intent = new Intent(app, WOSelectDealUserActivity.class);
        intent.putExtra(WOSelectDealUserActivity.EXTRA_ORDER_ID, 9001L);
        // The action id together with the order id picks which flow-bound users are listed.
        intent.putExtra(WOSelectDealUserActivity.EXTRA_ACTION_ID, 2L);
        // Single mode makes one tap return and finish, with no separate confirm.
        intent.putExtra(WOSelectDealUserActivity.EXTRA_IS_SINGLE, true);
        WOSelectDealUserActivity screen = start(WOSelectDealUserActivity.class, intent);
        await(() -> findText(screen.getWindow().getDecorView(), "王芳") != null);
        tap(screen, "王芳");
        assertTrue(screen.isFinishing());
        // Even in single mode the result is a list under extra_result, so callers read one shape
        // in both modes.
        java.util.List<?> picked = (java.util.List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("extra_result");
        assertEquals(1, picked.size());
        assertEquals(1002L, ((com.brirador.delegate.bean.UserBean) picked.get(0)).userId);
    }
}
