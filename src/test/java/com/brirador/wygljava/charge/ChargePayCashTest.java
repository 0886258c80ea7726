/*
 * Drives the cash screen with a PayOrder built by hand and checks the change it shows. Once the
 * screen finishes, the test reads the store and opens the settlement and order detail screens that
 * show the payment back. A shortfall test checks that nothing reaches the server. A last test
 * hands the confirm page the same bill twice and checks that the order covers one copy.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeChangingActivity;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeUnPayDetailActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cash collection (现金收款) of 赵敏's October property fee, and the day's settlement and the order
 * detail that then show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargePayCashTest extends ChargeTestBase {

    /** The order ChargePayUtils / OwnerInfoPaymentActivity hand to the cash screen (no order yet). */
    private Intent cashIntent() {
        // No OrderNo is set here; the order number is only read back from the result intent after
        // paying.
        ChargePayOrderSubmitE payOrder = new ChargePayOrderSubmitE();
        payOrder.ContractNo = "C9001";
        // 268.5 is the October property fee of contract C9001.
        payOrder.PayAmount = 268.5;
        payOrder.PrecinctShortName = "阳光";
        return new Intent(app, ChargePayCashActivity.class).putExtra("PayOrder", payOrder);
    }

    @Test
    public void cashPaysTheBillAndTheSettlementShowsIt() {
        ChargePayCashActivity activity = start(ChargePayCashActivity.class, cashIntent());
        ((EditText) activity.findViewById(R.id.edtReceive)).setText("300");
        // The change is received minus due: 300 − 268.50 = ¥31.50.
        assertEquals("¥31.50", ((TextView) activity.findViewById(R.id.txvChange)).getText().toString());

        activity.findViewById(R.id.btnConfirm).performClick();
        // The screen finishing marks the end of the payment, and the store is read only after it.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The paid bill leaves the unpaid table, and the order is stored with status 1.
        assertNull(server.store.first("chargeUnpaid", "ContractNo", "C9001"));
        assertEquals("1", backend.Store.str(server.store.table("chargeOrders").get(0), "OrderStatus"));

        ChargeChangingActivity changing = start(ChargeChangingActivity.class, new Intent(app, ChargeChangingActivity.class));
        TextView sum = changing.findViewById(R.id.txvAmountSum);
        // The day's settlement sum equals the single payment made, 268.50.
        await(() -> "268.50".equals(sum.getText().toString()));

        // the order detail ChargePayUtils opens after the payment
        String orderNo = ((ChargePayOrderSubmitE) shadowOf(activity).getResultIntent().getSerializableExtra("PayOrder")).OrderNo;
        ChargePayOrderDetailActivity detail = start(ChargePayOrderDetailActivity.class,
                new Intent(app, ChargePayOrderDetailActivity.class).putExtra("OrderNo", orderNo));
        TextView status = detail.findViewById(R.id.txvOrderStatus);
        await(() -> "已支付".equals(status.getText().toString()));
        // The detail's paid sum equals the amount due, not the 300 received.
        assertEquals("¥268.50", ((TextView) detail.findViewById(R.id.txvPaidChargeSum)).getText().toString());
    }

    @Test
    public void tooLittleCashIsRefusedAndNoOrderIsMade() {
        ChargePayCashActivity activity = start(ChargePayCashActivity.class, cashIntent());
        ((EditText) activity.findViewById(R.id.edtReceive)).setText("100");
        activity.findViewById(R.id.btnConfirm).performClick();

        // 100 is less than 268.50, so the payment is refused with a toast.
        assertEquals("实收金额不足", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any order is created on the server.
        assertTrue(server.store.table("chargeOrders").isEmpty());
    }

    @Test
    public void billsOfOneContractArePaidOnce() {
        LocalStoreSingleton.getInstance().storeAppSetting("000000001"); // 8: cash, the only pay type
        String bill = server.store.first("chargeUnpaid", "ContractNo", "C9001").toString();
        // The same unpaid bill is passed twice, parsed from one JSON string into two separate
        // objects.
        ChargeUnPayDetailActivity confirm = start(ChargeUnPayDetailActivity.class, new Intent(app, ChargeUnPayDetailActivity.class)
                .putExtra("lstCharge", new ArrayList<>(Arrays.asList(JSON.parseObject(bill, ChargeQueryUnpayE.class),
                        JSON.parseObject(bill, ChargeQueryUnpayE.class)))));
        confirm.findViewById(R.id.btn_pay).performClick();
        await(() -> !server.store.table("chargeOrders").isEmpty());
        // The order amount is 268.5, not 2 × 268.5 = 537, so the duplicate bills of one contract
        // are charged once.
        assertEquals(268.5, server.store.table("chargeOrders").get(0).get("OrderAmount").getAsDouble(), 0.001);
    }
}
