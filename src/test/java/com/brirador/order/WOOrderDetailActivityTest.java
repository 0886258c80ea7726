/*
 * Opens the detail screen for seeded order 9001 by id and waits for its title to show. The test
 * checks the shown status label and order number. It then taps the dispatch action, which the
 * status-12 order allows, and checks that the dispatch screen is started with the assign action
 * and the same order.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderDetailActivity;
import com.brirador.order.ui.WOOrderDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderDetailActivityTest extends WOTestBase {

    /** Shows the order and the action its status allows; the action opens its screen with the order. */
    @Test
    public void showsOrderAndOpensTheAllowedAction() {
        Intent intent = new Intent(app, WOOrderDetailActivity.class);
        // The id must be passed as a long; the detail screen reads extra_order_id as a long extra.
        intent.putExtra("extra_order_id", 9001L);
        WOOrderDetailActivity detail = start(WOOrderDetailActivity.class, intent);
        // The title only appears after the order has loaded, so the checks below wait on it.
        await(() -> findText(detail.getWindow().getDecorView(), "厨房水管漏水") != null);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("待分派"));
        assertTrue(shown.contains("WO20220301001"));

        tap(detail, "分派");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WOOrderDispatchActivity.class.getName(), next.getComponent().getClassName());
        // The action is passed as a serialized bean, and its English name is what tells the
        // dispatch screen which action it runs.
        assertEquals("assign", ((WOActionBean) next.getSerializableExtra("extra_action")).actionNameEn);
        assertEquals(9001L, ((WorkOrderBean) next.getSerializableExtra("extra_work_order")).id);
    }
}
