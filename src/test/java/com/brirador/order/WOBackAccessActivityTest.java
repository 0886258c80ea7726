/*
 * A Robolectric test of a return visit on an order in status 30, with templates(5) passed as
 * extra_template. Two rows are filled through the order-parameter picker's result, and the visit
 * is submitted. The server must then hold status 40, the visit step and a satisfaction of 5.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOBackAccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOBackAccessActivityTest extends WOTestBase {

    /** A successful return visit with a satisfaction score closes the order. */
    @Test
    public void returnVisitClosesTheOrder() {
        Intent intent = new Intent(app, WOBackAccessActivity.class);
        intent.putExtras(startIntent("visit", order(30)));
        // The templates travel in the start intent next to the order extras from startIntent.
        intent.putExtra("extra_template", templates(5));
        WOBackAccessActivity screen = start(WOBackAccessActivity.class, intent);
        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // Each row's label opens the parameter picker; its result picks position 1 for the first
        // row and 5 for the second.
        click(rows.getChildAt(0).findViewById(R.id.tv_item_name));
        pick(screen, "com.brirador.order.ui.WOSelectOrderParamActivity", new Intent().putExtra("result_pos", 1));
        click(rows.getChildAt(1).findViewById(R.id.tv_item_name));
        pick(screen, "com.brirador.order.ui.WOSelectOrderParamActivity", new Intent().putExtra("result_pos", 5));
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("40", status());
        assertEquals("回访", lastStep());
        // The satisfaction stored on the order is 5, the position picked for the second row.
        assertEquals("5", Store.str(server.store.first("woOrders", "id", 9001), "visitSatisfaction"));
    }
}
