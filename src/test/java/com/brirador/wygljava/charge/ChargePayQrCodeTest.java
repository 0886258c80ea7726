/*
 * Drives the WeChat QR payment from the cashier screen against the test server. A pay type is
 * picked from the popup, and the order the server makes opens the QR screen. A query there reports
 * unpaid until the wallet endpoint marks the order paid. The QR screen's result is then handed
 * back by hand, after which the order detail, the daily settlement and today's takings are checked
 * for 537. A second test starts the QR screen directly and records the amount that the server's
 * code request receives.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeChangingActivity;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeTodayActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Paying by a QR code the payer scans (微信扫描支付): the server makes the order and its code; the
 * order is paid once the payer's wallet has paid, and the order detail, the
 * daily settlement and today's takings show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargePayQrCodeTest extends ChargeTestBase {

    @Test
    public void payerScansTheCodeAndTheOrderIsPaid() throws Exception {
        // app setting 6: WeChat pay types (scan a QR code / the payer's code)
        LocalStoreSingleton.getInstance().storeAppSetting("0000001");
        ChargeQueryDetailActivity detail = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = detail.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));
        detail.findViewById(R.id.btnPay).performClick();
        // The pay-type popup's content view is the list itself, so the click goes straight to its
        // position 0.
        ListView payTypes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        payTypes.performItemClick(payTypes, 0, 0);
        // The order is made on the server before the QR screen starts, so the test waits for the
        // started intent instead of reading it at once.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toQr = shadowOf(detail).getNextStartedActivity();
        ChargePayQrCodeActivity qr = open(toQr);
        assertEquals("¥537.00", ((TextView) qr.findViewById(R.id.txvPayAmount)).getText().toString());
        // The fake server's store holds the one order this test made, at index 0 of chargeOrders.
        String orderNo = backend.Store.str(server.store.table("chargeOrders").get(0), "OrderNo");

        // not paid yet
        click(qr.findViewById(R.id.btnQuery));
        await(() -> "尚未支付".equals(ShadowToast.getTextOfLatestToast()));

        // Calling the server's wallet endpoint stands for the payer paying; checking for 200 makes
        // a failure show here rather than as a timeout later.
        HttpURLConnection wallet = (HttpURLConnection) new URL(server.url() + "pay/wallet?OrderNo=" + orderNo).openConnection();
        assertEquals(200, wallet.getResponseCode());
        wallet.disconnect();
        click(qr.findViewById(R.id.btnQuery));
        // On the second query the order is paid, so the QR screen finishes with RESULT_OK.
        await(qr::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        // the payment utility then opens the order detail
        shadowOf(detail).receiveResult(toQr, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        openOrder(orderNo, "已支付", shadowOf(detail).getNextStartedActivity());
        // The daily settlement shows its sum without the currency sign.
        ChargeChangingActivity changing = start(ChargeChangingActivity.class, new Intent(app, ChargeChangingActivity.class));
        TextView changed = changing.findViewById(R.id.txvAmountSum);
        await(() -> "537.00".equals(changed.getText().toString()));
        // today's takings (今日收费, from the charge home's drawer) by pay type
        ChargeTodayActivity today = start(ChargeTodayActivity.class, new Intent(app, ChargeTodayActivity.class));
        TextView sum = today.findViewById(R.id.txvAmountSum);
        await(() -> "¥537.00".equals(sum.getText().toString()));
        // getView builds the grid's first cell straight from the adapter, so no layout pass is
        // needed to read its name.
        android.view.View wechat = ((android.widget.GridView) today.findViewById(R.id.gvToday)).getAdapter().getView(0, null, null);
        assertEquals("微信", ((TextView) wechat.findViewById(R.id.txvName)).getText().toString());
    }

    /** The pay platform's code (通联, opened as ThirdTongLianWyglUtils opens it) is asked for the amount due in fen: ¥1.13 is 113. */
    @Test
    public void platformCodeIsAskedForTheWholeAmountDue() throws Exception {
        // A one-element array lets the handler lambda hand back the amount it received.
        String[] sent = new String[1];
        server.code("5106PAY", c -> {
            sent[0] = c.str("OrderAmount", "");
            JsonObject code = new JsonObject();
            code.addProperty("QrCode", "weixin://wxpay/bizpayurl?pr=NO1");
            return backend.NwReply.ok(code);
        });
        ChargePayOrderSubmitE payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = "NO202401010001";
        // 1.13 is not exact in binary floating point and 1.13 × 100 comes to about
        // 112.99999999999999, so the expected "113" needs the amount rounded rather than cut.
        payOrder.PayAmount = 1.13;
        ChargePayQrCodeActivity qr = start(ChargePayQrCodeActivity.class, new Intent(app, ChargePayQrCodeActivity.class)
                .putExtra("isWYGL", true).putExtra("PayOrder", payOrder)
                .putExtra("ChargePayConfigE", new ChargePayConfigE()).putExtra("PayType", "W01"));
        ImageView code = qr.findViewById(R.id.imvQrCode);
        // Waiting for the drawn code gives the request time to be sent and answered before sent[0]
        // is read.
        await(() -> code.getDrawable() != null);
        assertEquals("113", sent[0]);
    }
}
