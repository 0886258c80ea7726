package com.brirador.wygljava.charge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Store;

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

    /** The intent ChargeIndexFragment.onSelected builds for 赵敏's house 101. */
    protected Intent cashierIntent() {
        return new Intent(app, ChargeQueryDetailActivity.class).putExtra("CustomerID", 7001L)
                .putExtra("CustomerName", "赵敏").putExtra("HouseID", 5001L)
                .putExtra("HouseName", "阳光花园->1栋->1单元->101").putExtra("ResKind", "5");
    }

    /** The order detail of orderNo (extras as its opener puts them) once it shows the order's state. */
    protected ChargePayOrderDetailActivity openOrder(String orderNo, String state, Intent extras) {
        ChargePayOrderDetailActivity detail = start(ChargePayOrderDetailActivity.class,
                extras.setClass(app, ChargePayOrderDetailActivity.class).putExtra("OrderNo", orderNo));
        TextView status = detail.findViewById(R.id.txvOrderStatus);
        await(() -> state.equals(status.getText().toString()));
        return detail;
    }

    /** Logs in as admin on the login screen: the app takes admin's settings (AppSetting) from the reply. */
    protected void logInAsAdmin() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_edt_account)).setText("admin");
        ((EditText) login.findViewById(R.id.login_edt_password)).setText("123456");
        click(login.findViewById(R.id.login_btn_login));
        await(login::isFinishing);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main screen the log-in opens is not followed
        }
    }

    /** Sets one of admin's settings in the server's account record, as the back office does; the app takes it at log-in. */
    protected void adminSetting(int index, char value) {
        char[] settings = Store.str(server.store.first("accounts", "UserId", 1001), "AppSetting").toCharArray();
        settings[index] = value;
        JsonObject change = new JsonObject();
        change.addProperty("AppSetting", new String(settings));
        server.store.update("accounts", "UserId", 1001, change);
    }

    /** Taps name in the pay pop-up (ChargePayTypePopWindow) that a pay button opened; returns the pay types it listed. */
    protected List<String> pickPayType(String name) {
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        list.performItemClick(null, names.indexOf(name), 0);
        return names;
    }

    /** Whether a TextView under view shows text. */
    protected static boolean shows(android.view.View view, String text) {
        return findText(view, text) != null;
    }
}
