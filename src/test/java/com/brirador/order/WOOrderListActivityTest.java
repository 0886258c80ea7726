/*
 * Opens the order list for one menu, filtered by status code 12, and waits for the seeded order's
 * title to load. The test taps that row and checks that the detail screen is started with order id
 * 9001 as a long extra.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirador.order.ui.WOOrderDetailActivity;
import com.brirador.order.ui.WOOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderListActivityTest extends WOTestBase {

    /** The "待分派" menu lists the orders waiting for dispatch; tapping one opens its detail. */
    @Test
    public void listsOrdersOfTheMenuStatusAndOpensOne() {
        Intent intent = new Intent(app, WOOrderListActivity.class);
        // The code is the status filter as text; 12 lists orders waiting for dispatch, which
        // includes seeded order 9001.
        intent.putExtra("extra_code", "12");
        intent.putExtra("extra_title", "待分派");
        // The list opens in editable mode, not read-only.
        intent.putExtra("extra_is_read_only", false);
        WOOrderListActivity list = start(WOOrderListActivity.class, intent);
        await(() -> findText(list.getWindow().getDecorView(), "厨房水管漏水") != null);

        tap(list, "厨房水管漏水");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WOOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 means a missing id shows up as a mismatch instead of an exception.
        assertEquals(9001L, detail.getLongExtra("extra_order_id", 0));
    }
}
