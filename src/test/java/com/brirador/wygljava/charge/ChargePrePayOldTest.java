/*
 * Covers the old prepayment flow in three ways. The first two tests pick a house by returning a
 * made-up picker result to the prepay screen. They then press pay and find the order the server
 * stored under the PayOrder number that the next started screen carries. The second also has
 * company 2 pick a fee the server plans, which sets the period and the amount. The third adds a
 * 100 prepayment on the cashier screen and checks that the amount to pay rises from 537 to 637.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePreAddActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeSelectPreShouldPayDialog;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Prepayments (预存收款, old flow): on their own screen of the "+" menu for a house picked from the
 * tree (or a fee the server plans for it, picked from a list), and added to a customer's fees on the
 * cashier screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargePrePayOldTest extends ChargeTestBase {

    @Test
    public void prepayOfAPickedHouseIsOrdered() {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargePrePayActivity activity = start(ChargePrePayActivity.class, new Intent(app, ChargePrePayActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        click(activity.findViewById(R.id.txvHouseName));
        // The house tree is not run; its result, customer 7001 and house 5001, is handed straight
        // to the prepay screen.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("CustomerID", 7001L)
                .putExtra("CustomerName", "赵敏").putExtra("HouseID", 5001L).putExtra("HouseName", "阳光花园->1栋->1单元->101"));
        TextView item = activity.findViewById(R.id.txvChargeItemID);
        // The default prepay item arrives from the server, so the amount is typed only once the
        // item shows.
        await(() -> "物业费".equals(item.getText().toString()));
        ((EditText) activity.findViewById(R.id.edtBalance)).setText("300");

        click(activity.findViewById(R.id.btnPay));
        await(() -> shadow.peekNextStartedActivity() != null);
        // The pay button makes the order on the server first, so the PayOrder extra of the next
        // started screen carries the number that finds it in the store.
        ChargePayOrderSubmitE payOrder = (ChargePayOrderSubmitE) shadow.getNextStartedActivity().getSerializableExtra("PayOrder");
        JsonObject order = server.store.first("chargeOrders", "OrderNo", payOrder.OrderNo);
        assertEquals(300.0, order.get("OrderAmount").getAsDouble(), 0.001);
        JsonObject bill = order.getAsJsonArray("Bills").get(0).getAsJsonObject();
        // The prepay bill has item type -99, the same type the new flow books in chargePaid.
        assertEquals("-99", Store.str(bill, "ChargeItemTypeID"));
        assertEquals("5001", Store.str(bill, "HouseID"));
    }

    @Test
    public void feeToPayInAdvanceIsPickedAndOrdered() {
        // app setting 8: cash only; company 2 prepays the fees its server plans (预收应收, 5176)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        // Company 2 is what brings in the planned fees here; the finally below resets the stored
        // company so it does not stay set after this test, even when an assertion fails.
        LocalStoreSingleton.getInstance().storeCompanyID("2");
        try {
            ChargePrePayActivity activity = start(ChargePrePayActivity.class, new Intent(app, ChargePrePayActivity.class));
            ShadowActivity shadow = shadowOf(activity);
            click(activity.findViewById(R.id.txvHouseName));
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("CustomerID", 7001L)
                    .putExtra("CustomerName", "赵敏").putExtra("HouseID", 5001L).putExtra("HouseName", "阳光花园->1栋->1单元->101"));
            click(activity.findViewById(R.id.tv_pre_should_pay));
            // The fee list sits in a dialog, found by its type among the shown dialogs.
            RecyclerView fees = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChargeSelectPreShouldPayDialog)
                    .findFirst().get().findViewById(R.id.rv_pre_should_pay);
            await(() -> fees.getAdapter().getItemCount() == 1);
            // A RecyclerView makes no child rows until it is measured and laid out, so without
            // these two calls getChildAt(0) would be null.
            fees.measure(0, 0);
            fees.layout(0, 0, 1000, 1000);
            click(fees.getChildAt(0));
            // Picking the planned fee sets the start of the period on the prepay screen.
            assertEquals("2027-01-01", ((TextView) activity.findViewById(R.id.txvCalcStartDate)).getText().toString());

            click(activity.findViewById(R.id.btnPay));
            await(() -> shadow.peekNextStartedActivity() != null);
            ChargePayOrderSubmitE payOrder = (ChargePayOrderSubmitE) shadow.getNextStartedActivity().getSerializableExtra("PayOrder");
            // 1611.0 is six times 268.50, one per month from 2027-01-01 to the CalcEndDate of
            // 2027-06-30 checked below.
            assertEquals(1611.0, payOrder.PayAmount, 0.001);
            JsonObject bill = server.store.first("chargeOrders", "OrderNo", payOrder.OrderNo).getAsJsonArray("Bills").get(0).getAsJsonObject();
            assertEquals("2027-06-30", Store.str(bill, "CalcEndDate"));
        } finally {
            LocalStoreSingleton.getInstance().storeCompanyID("");
        }
    }

    @Test
    public void prepayIsAddedToTheCustomersFees() throws Exception {
        // The cashier screen of 赵敏 starts with 537.00 due, which is two months of 268.50.
        ChargeQueryDetailActivity detail = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = detail.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));

        click(detail.findViewById(R.id.lnlAddPre));
        // The click on lnlAddPre starts the add screen; its intent is kept so that the result can
        // be matched to it.
        Intent toAdd = shadowOf(detail).getNextStartedActivity();
        ChargePreAddActivity add = open(toAdd);
        TextView item = add.findViewById(R.id.txvChargeItemID);
        await(() -> "物业费".equals(item.getText().toString()));
        ((EditText) add.findViewById(R.id.edtBalance)).setText("100");
        click(add.findViewById(R.id.btnCommit));
        // The add screen's result is passed back by hand, and the 100 prepayment then lifts 537.00
        // to 637.00.
        shadowOf(detail).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        await(() -> "¥637.00".equals(payValue.getText().toString()));
    }
}
