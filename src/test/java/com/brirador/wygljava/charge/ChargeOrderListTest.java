/*
 * Seeds a paid order for C9001 and an unpaid one for C9002, then opens the order list from the
 * cashier screen. It checks that only the paid order is listed, taps that row and opens the order
 * it names.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeOrderListActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The orders button of the cashier screen lists the customer's paid orders (收费明细); a row opens
 * the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeOrderListTest extends ChargeTestBase {

    @Test
    public void customersPaidOrdersOpenFromTheList() throws Exception {
        // The third argument is the status: 1 opens below as 已支付, and 0 is the unpaid order that
        // must stay out of the list.
        order("NO900001", "C9001", 1);
        order("NO900002", "C9002", 0);
        ChargeQueryDetailActivity detail = start(ChargeQueryDetailActivity.class, cashierIntent());
        click(detail.findViewById(R.id.txvPaid));
        ChargeOrderListActivity list = open(shadowOf(detail).getNextStartedActivity());

        ListView orders = ((PullToRefreshListView) list.findViewById(R.id.lsvOrder)).getRefreshableView();
        // The adapter count includes the pull-to-refresh header and footer views, so the wait is
        // for more rows than those views alone.
        await(() -> orders.getAdapter().getCount() > orders.getHeaderViewsCount() + orders.getFooterViewsCount());
        // Two orders are seeded, but the unpaid one is left out, so exactly 1 data row remains.
        assertEquals(1, orders.getAdapter().getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount());
        android.view.View row = rowShowing(orders, "已支付");
        // ListView positions count header views, so the first data row sits at the header count.
        orders.performItemClick(row, orders.getHeaderViewsCount(), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("NO900001", next.getStringExtra("OrderNo"));
        // The intent that the list started is reused, so the order detail opens with the same
        // extras.
        openOrder("NO900001", "已支付", next);
    }
}
