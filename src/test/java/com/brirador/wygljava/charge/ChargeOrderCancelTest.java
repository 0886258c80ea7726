package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * The order detail of an unpaid order (as the order list opens it): 取消订单 cancels it on the
 * server; on a POS terminal 查询支付结果 syncs a payment the terminal reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeOrderCancelTest extends ChargeTestBase {

    @Test
    public void unpaidOrderIsCancelled() {
        order("NO900001", "C9001", 0);

        ChargePayOrderDetailActivity activity = openOrder("NO900001", "未支付", new Intent());
        Button cancel = activity.findViewById(R.id.btnCancel);
        assertEquals("取消订单", cancel.getText().toString());

        cancel.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", Store.str(server.store.first("chargeOrders", "OrderNo", "NO900001"), "OrderStatus"));
    }

    @Test
    public void paymentFoundByTheUsdkTerminalQueryIsSynced() {
        // the Allinpay USDK terminal app is installed: the order is checked on it
        PackageInfo terminal = new PackageInfo();
        terminal.packageName = "com.allinpay.usdk";
        shadowOf(app.getPackageManager()).installPackage(terminal);
        order("NO900001", "C9001", 0);
        ChargePayOrderDetailActivity activity = openOrder("NO900001", "未支付", new Intent());
        Button query = activity.findViewById(R.id.btnConfirm);
        assertEquals("查询支付结果", query.getText().toString());

        query.performClick();
        Intent toTerminal = shadowOf(activity).getNextStartedActivity();
        // the terminal answers its order query: the order was paid on it
        shadowOf(activity).receiveResult(toTerminal, Activity.RESULT_OK, new Intent().putExtra("RESPONSE",
                "{\"REJCODE\":\"00\",\"BUSINESS_ID\":\"600000002\",\"TRACE_NO\":\"000123\",\"TRANS_TICKET_NO\":\"T000123\"}"));
        // the screen reloads the order and shows it paid
        TextView status = activity.findViewById(R.id.txvOrderStatus);
        await(() -> "已支付".equals(status.getText().toString()));
        assertTrue(Store.eq(server.store.first("chargeOrders", "OrderNo", "NO900001"), "OrderStatus", 1));
    }
}
