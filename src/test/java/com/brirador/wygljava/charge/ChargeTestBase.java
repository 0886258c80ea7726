package com.brirador.wygljava.charge;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The charging screens against the stand-in server on 127.0.0.1 (its charge.json records): the
 * app's own server setting points at it, user admin (1001) in project 阳光花园 (101).
 */
public abstract class ChargeTestBase extends ScreenTestBase {

    /**
     * An order of the unpaid bill contractNo as 5101 makes it; status 1 (paid in cash now, as 5002
     * leaves it) also moves the bill to the paid records.
     */
    protected void order(String orderNo, String contractNo, int status) {
        JsonObject bill = server.store.first("chargeUnpaid", "ContractNo", contractNo);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", orderNo);
        order.addProperty("OrderStatus", status);
        order.add("OrderAmount", bill.get("BillAmount"));
        order.addProperty("OrderTime", now);
        order.addProperty("OrderPayTime", status == 1 ? now : "");
        order.addProperty("TransSerial", "");
        order.addProperty("PayTypeName", status == 1 ? "现金" : "");
        for (String f : new String[]{"HouseID", "HouseName", "CustomerID", "CustomerName", "PrecinctID"}) {
            order.add(f, bill.get(f));
        }
        order.addProperty("UserID", 1001);
        JsonArray bills = new JsonArray();
        bills.add(bill);
        order.add("Bills", bills);
        server.store.insert("chargeOrders", null, order);
        if (status == 1) {
            server.store.delete("chargeUnpaid", "ContractNo", contractNo);
            JsonObject paid = bill.deepCopy();
            paid.addProperty("OrderNo", orderNo);
            paid.add("ChargePaid", bill.get("BillAmount"));
            server.store.insert("chargePaid", null, paid);
        }
    }

    /** The order detail of orderNo (extras as its opener puts them) once it shows the order's state. */
    protected ChargePayOrderDetailActivity openOrder(String orderNo, String state, Intent extras) {
        ChargePayOrderDetailActivity detail = start(ChargePayOrderDetailActivity.class,
                extras.setClass(app, ChargePayOrderDetailActivity.class).putExtra("OrderNo", orderNo));
        TextView status = detail.findViewById(R.id.txvOrderStatus);
        await(() -> state.equals(status.getText().toString()));
        return detail;
    }

    /** Whether a TextView under view shows text. */
    protected static boolean shows(android.view.View view, String text) {
        return findText(view, text) != null;
    }
}
