/*
 * Exercises the actions of one fee group on the cashier screen of 赵敏, who owes 537.00 in two bills
 * of 268.50. openGroup sets admin's setting 49, logs in, waits for 537.00 and opens the group.
 * Every test calls it first, and it fills the shared activity and payValue fields. The tests then
 * change what is due with a discount, a part payment or a split, or open the group's notes or its
 * pay order. Two of them pay in cash through payInCash and use sum to check the order, paid and
 * unpaid rows that the server stores for customer 7001.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import backend.Store;

/**
 * The actions on a fee group of the cashier screen (物业费 2026 of 赵敏: two months of 268.50):
 * discount, part payment, split; the house's charge notes and the pay order (缴费单); a discounted or
 * part payment paid in cash books what was paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeQueryDetailActionsTest extends ChargeTestBase {
    /**
     * Set by openGroup, and null until it runs.
     */
    private ChargeQueryDetailActivity activity;
    private TextView payValue;

    /** The cashier screen of 赵敏 (admin's app setting 49: discount and part payment allowed), its fee group opened. */
    private void openGroup() {
        adminSetting(49, '3');
        logInAsAdmin();
        activity = start(ChargeQueryDetailActivity.class, cashierIntent());
        payValue = activity.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));
        // Opening the fee group on tableItem brings its discount, part-pay, split, notes and
        // pay-order controls into play.
        click(activity.findViewById(R.id.tableItem));
    }

    /**
     * A discount of 37 gives 537 − 37 = 500. A part payment of 200 then replaces that amount
     * rather than coming off it. A rate of 50 is taken of the full 537, which gives 268.50, and
     * not of 500 or 200.
     */
    @Test
    public void discountAndPartPaymentLowerTheAmountToPay() {
        openGroup();
        click(activity.findViewById(R.id.txvDiscount));
        AlertDialog discount = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(discount).getView()).setText("37");
        click(discount.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("¥500.00", payValue.getText().toString());

        click(activity.findViewById(R.id.txvPartPay));
        AlertDialog partPay = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) partPay.findViewById(R.id.edtAmount)).setText("200");
        click(partPay.findViewById(R.id.btn_confirm));
        assertEquals("¥200.00", payValue.getText().toString());

        // by percentage: half of the fees
        click(activity.findViewById(R.id.txvPartPay));
        // The part-pay dialog object is kept and shown again, so the earlier reference still finds
        // its views.
        android.support.v7.widget.RecyclerView types = partPay.findViewById(R.id.gvPartPayType);
        // The type list makes no rows until it is measured and laid out, so findText could not
        // reach 按比例 without these calls.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        // The text sits inside its clickable cell, so the click goes to its parent.
        click((android.view.View) findText(types, "按比例").getParent());
        ((EditText) partPay.findViewById(R.id.edtRate)).setText("50");
        click(partPay.findViewById(R.id.btn_confirm));
        assertEquals("¥268.50", payValue.getText().toString());
    }

    /**
     * Confirm refuses an empty amount, and after closing, the reopened dialog still shows the
     * earlier 300 as 300.00.
     */
    @Test
    public void aRefusedPartPaymentKeepsTheOneSetBefore() {
        openGroup();
        AlertDialog partPay = partPayAmount("300");

        click(activity.findViewById(R.id.txvPartPay));
        ((EditText) partPay.findViewById(R.id.edtAmount)).setText("");
        click(partPay.findViewById(R.id.btn_confirm));
        click(partPay.findViewById(R.id.imvClose));
        click(activity.findViewById(R.id.txvPartPay));
        assertEquals("300.00", ((EditText) partPay.findViewById(R.id.edtAmount)).getText().toString());
    }

    /** 部分缴费 by amount, confirmed; the part-pay dialog stays for reopening. */
    private AlertDialog partPayAmount(String amount) {
        click(activity.findViewById(R.id.txvPartPay));
        AlertDialog partPay = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) partPay.findViewById(R.id.edtAmount)).setText(amount);
        click(partPay.findViewById(R.id.btn_confirm));
        return partPay;
    }

    /** 缴费 in cash (picked among admin's pay types): the order the server makes is paid with the amount shown. */
    private void payInCash(String amount) {
        click(activity.findViewById(R.id.btnPay));
        // settings 5 and 6: the Alipay and WeChat QR types; 8: cash
        assertEquals(Arrays.asList("支付宝扫描支付", "支付宝二维码支付", "微信扫描支付", "微信二维码支付", "现金支付"), pickPayType("现金支付"));
        // The order is made on the server before the cash screen starts, so the test waits for the
        // started intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChargePayCashActivity cash = start(ChargePayCashActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) cash.findViewById(R.id.edtReceive)).setText(amount);
        click(cash.findViewById(R.id.btnConfirm));
        await(cash::isFinishing);
    }

    private double sum(String table, String field) {
        // Adds the field over every row of the table for customer 7001; with no rows the sum is 0.
        return server.store.find(table, r -> Store.eq(r, "CustomerID", 7001)).stream().mapToDouble(r -> r.get(field).getAsDouble()).sum();
    }

    @Test
    public void discountedFeesBookTheDiscountedAmount() {
        openGroup();
        click(activity.findViewById(R.id.txvDiscount));
        AlertDialog discount = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(discount).getView()).setText("37");
        click(discount.getButton(AlertDialog.BUTTON_POSITIVE));
        payInCash("500");
        // The order is made for the discounted 500 and not for 537, and the unpaid rows sum to 0,
        // so the 37 is not left owing.
        assertEquals(500.0, server.store.table("chargeOrders").get(0).get("OrderAmount").getAsDouble(), 0.001);
        assertEquals(500.0, sum("chargePaid", "ChargePaid"), 0.001);
        assertEquals(0.0, sum("chargeUnpaid", "BillAmount"), 0.001);
    }

    @Test
    public void aPartPaymentLeavesTheRestUnpaid() {
        openGroup();
        AlertDialog partPay = partPayAmount("300");
        payInCash("300");
        // After 300 is paid, 537 − 300 leaves 237 in the unpaid rows.
        assertEquals(300.0, server.store.table("chargeOrders").get(0).get("OrderAmount").getAsDouble(), 0.001);
        assertEquals(300.0, sum("chargePaid", "ChargePaid"), 0.001);
        assertEquals(237.0, sum("chargeUnpaid", "BillAmount"), 0.001);
    }

    @Test
    public void feeIsSplitAtTheChosenDay() {
        openGroup();
        click(activity.findViewById(R.id.txvSplit));
        AlertDialog split = ShadowAlertDialog.getLatestAlertDialog();
        click(split.findViewById(R.id.txvSplitDate));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) ((LinearLayout) shadowOf(picker).getView()).getChildAt(0)).updateDate(2026, 9, 15);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // The second part runs from the day after the chosen one to the end of the month.
        assertEquals("20261016-20261031", ((TextView) split.findViewById(R.id.txvSplitResultDate2)).getText().toString());

        click(split.findViewById(R.id.btnCommit));
        // The split turns the month's one bill into two, so customer 7001 then has three unpaid
        // rows.
        await(() -> server.store.find("chargeUnpaid", r -> Store.eq(r, "CustomerID", 7001)).size() == 3);
        // The amounts match a split by days: 268.50 × 15 / 31 = 129.919…, which rounds to 129.92
        // for the 15 days, and the 16 days get the rest, 268.50 − 129.92 = 138.58.
        assertEquals("129.92", Store.str(server.store.first("chargeUnpaid", "BillDate", "20261001-20261015"), "BillAmount"));
        // With the other month and the first part selected, 268.50 + 129.92 = 398.42 becomes due.
        assertEquals("138.58", Store.str(server.store.first("chargeUnpaid", "BillDate", "20261016-20261031"), "BillAmount"));
        // the screen reloads the fees: the first part stays selected, the rest is left to pay later
        await(() -> "¥398.42".equals(payValue.getText().toString()));
    }

    @Test
    public void houseShowsItsChargeNotes() {
        openGroup();
        click(activity.findViewById(R.id.rllDetail));
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        // The notes come from the server, so the message is awaited; String.valueOf turns a
        // message that is still null into "null" instead of throwing.
        await(() -> "物业费按月计收，请于每月10日前缴清。".equals(String.valueOf(shadowOf(notes).getMessage())));
    }

    @Test
    public void payOrderShowsTheShortPayAddress() {
        openGroup();
        click(activity.findViewById(R.id.txvPrintOrder));
        // Waiting for the dialog's type lets the short id be made on the server before the store
        // is read.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ChargePayOrderShowAlertDialog);
        // the pay page address of the project's setting, kept by the server under a short id
        com.google.gson.JsonObject link = server.store.table("chargeShortUrls").get(0);
        assertTrue(Store.str(link, "Url").startsWith("https://pay.example.com/wy"));
        // The dialog's text must carry the EncryptID the server stored for the link, as an ID=
        // parameter.
        assertNotNull(findText(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(),
                t -> t.contains("ID=" + Store.str(link, "EncryptID"))));
    }
}
