package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * The order detail of an unpaid order (as the order list opens it): 取消订单 cancels it on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeOrderCancelTest extends ChargeTestBase {

    @Test
    public void unpaidOrderIsCancelled() {
        JsonObject bill = server.store.first("chargeUnpaid", "CustomerID", 7001).deepCopy();
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", "NO900001");
        order.addProperty("OrderStatus", 0);
        order.add("OrderAmount", bill.get("BillAmount"));
        order.addProperty("OrderTime", "2026-12-17 08:00:00");
        order.addProperty("OrderPayTime", "");
        order.addProperty("TransSerial", "");
        order.addProperty("PayTypeName", "");
        for (String f : new String[]{"HouseID", "HouseName", "CustomerID", "CustomerName", "PrecinctID"}) {
            order.add(f, bill.get(f));
        }
        order.addProperty("UserID", 1001);
        JsonArray bills = new JsonArray();
        bills.add(bill);
        order.add("Bills", bills);
        server.store.insert("chargeOrders", null, order);

        ChargePayOrderDetailActivity activity = start(ChargePayOrderDetailActivity.class,
                new Intent(app, ChargePayOrderDetailActivity.class).putExtra("OrderNo", "NO900001"));
        TextView status = activity.findViewById(R.id.txvOrderStatus);
        await(() -> "未支付".equals(status.getText().toString()));
        Button cancel = activity.findViewById(R.id.btnCancel);
        assertEquals("取消订单", cancel.getText().toString());

        cancel.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", Store.str(server.store.first("chargeOrders", "OrderNo", "NO900001"), "OrderStatus"));
    }
}
