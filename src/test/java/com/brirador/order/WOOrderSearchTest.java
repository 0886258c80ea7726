/*
 * Searches the order list by a word of an order title and opens the match. The database is set up
 * first, then the list opens for status 12 and its search icon launches the search screen. The
 * test types a query, sends Enter and waits for the result row. It then clicks the only result and
 * checks that the detail screen opens for order 9001.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.ui.SearchActivity;
import com.brirador.order.ui.WOOrderDetailActivity;
import com.brirador.order.ui.WOOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * No screen-size qualifier is set here, so the default configuration applies.
 */
@RunWith(RobolectricTestRunner.class)
public class WOOrderSearchTest extends WOTestBase {

    /** The list's search finds the menu's order by a word of its title; tapping it opens its detail. */
    @Test
    public void searchFindsOrderOfTheMenuAndOpensIt() throws Exception {
        // The search path needs the application database, so it is set up before the list starts.
        ApplicationHelper.getInstance().initDB(app); // as the module's start page does
        Intent intent = new Intent(app, WOOrderListActivity.class);
        intent.putExtra("extra_code", "12");
        intent.putExtra("extra_title", "待分派");
        intent.putExtra("extra_is_read_only", false);
        WOOrderListActivity list = start(WOOrderListActivity.class, intent);
        click(list.findViewById(R.id.iv_title_search));
        // The search screen is launched from the intent the list started, so it receives the
        // list's menu extras.
        SearchActivity search = open(shadowOf(list).getNextStartedActivity());

        EditText input = search.findViewById(com.brirador.delegate.R.id.et_title_search);
        input.setText("漏水");
        // Only a key-up of Enter is sent, and that is what triggers the search here.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(com.brirador.delegate.R.id.list_view);
        await(() -> rowShowing(results, "厨房水管漏水") != null);
        // Exactly one row must match, so the search stays within the menu's orders.
        assertEquals(1, results.getAdapter().getCount());

        // Clicking position 0 with a null view goes through the list's item click listener, as a
        // tap would.
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(WOOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9001L, detail.getLongExtra("extra_order_id", 0));
    }
}
