/*
 * Drives two invoice flows end to end against the test server's store, which each test both seeds
 * and reads back. The first test switches on hand-issued invoices and opens a paid order. It fills
 * in the header dialog, then checks both the bill saved on the order and the dialog that then
 * shows the bill's number. The second test seeds a company title and opens the pay-confirm page
 * with one unpaid bill. It deletes one title on the list screen, picks the one left, hands the
 * list's result back to the confirm page and pays in cash, checking that the order keeps that
 * title's BillID.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBillListActivity;
import com.brirador.wygljava.activity.charge.ChargePayBillShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeUnPayDetailActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

/**
 * E-invoices: a paid order's detail issues one with the header the cashier enters and shows it;
 * the pay-confirm page (new flow) picks the customer's invoice title from the title list for the order it pays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeBillTest extends ChargeTestBase {

    @Test
    public void paidOrderIssuesAnInvoiceAndShowsIt() {
        adminSetting(21, '1'); // 21: invoices by hand
        logInAsAdmin();
        order("NO900003", "C9001", 1);
        ChargePayOrderDetailActivity detail = openOrder("NO900003", "已支付", new Intent());
        View issue = detail.findViewById(R.id.btnCenter);
        // Before any bill exists the issue button is shown; the last assertion checks that it is
        // gone once the bill has been issued.
        assertEquals(View.VISIBLE, issue.getVisibility());

        issue.performClick();
        Dialog header = ShadowDialog.getLatestDialog();
        TextView title = header.findViewById(R.id.edtBillTitle);
        // The header field starts out as the customer's name, 赵敏, and is overwritten below with a
        // company header.
        assertEquals("赵敏", title.getText().toString());
        // the amount's breakdown (开票金额明细)
        header.findViewById(R.id.lnlOrderAmount).performClick();
        // The breakdown has one line per charge with its period and amount, then the total; with a
        // single ¥268.50 fee the total equals that line.
        assertEquals("物业费  2026-10-01-2026-10-31  ¥268.50\n合计：¥268.50",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        title.setText("阳光科技有限公司");
        ((EditText) header.findViewById(R.id.edtCustomerTaxCode)).setText("91310000MA1FL8XQ3K");
        // After the close tap the test waits for the invoice show dialog instead of asserting at
        // once, and the store is read only after that dialog appears.
        header.findViewById(R.id.txvClose).performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof ChargePayBillShowAlertDialog);
        // The order's first bill is where the entered header and tax code must have been saved.
        JsonObject bill = server.store.first("chargeOrders", "OrderNo", "NO900003").getAsJsonArray("Bills").get(0).getAsJsonObject();
        assertEquals("阳光科技有限公司", Store.str(bill, "BillRise"));
        assertEquals("91310000MA1FL8XQ3K", Store.str(bill, "CustomerTaxCode"));
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.txvInfo);
        // The expected number is read from the stored bill rather than written out, so the check
        // holds whatever number the server assigns.
        assertEquals("发票号码：" + Store.str(bill, "BillNum"), info.getText().toString());
        assertEquals(View.GONE, issue.getVisibility());
    }

    @Test
    public void payConfirmPicksAnInvoiceTitleAndDeletesAnother() {
        logInAsAdmin(); // 8: cash among admin's pay types
        JsonObject company = new JsonObject();
        company.addProperty("CustomerID", 7001);
        company.addProperty("BillTitle", "阳光科技有限公司");
        company.addProperty("CustomerTaxCode", "91310000MA1FL8XQ3K");
        // The company title is inserted for customer id 7001 under key BillID, so it joins the
        // titles the list screen loads.
        server.store.insert("chargeBillTitles", "BillID", company);
        // the bills ChargePayUtils.pay(list) hands over (app setting 56 = 1)
        ChargeQueryUnpayE bill = JSON.parseObject(server.store.first("chargeUnpaid", "ContractNo", "C9001").toString(), ChargeQueryUnpayE.class);
        ChargeUnPayDetailActivity confirm = start(ChargeUnPayDetailActivity.class, new Intent(app, ChargeUnPayDetailActivity.class)
                .putExtra("lstCharge", new ArrayList<>(Collections.singletonList(bill))));
        TextView ticket = confirm.findViewById(R.id.tv_ticket);
        // The ticket field first shows 赵敏, and the test waits for that before opening the title
        // list.
        await(() -> "赵敏".equals(ticket.getText().toString()));

        confirm.findViewById(R.id.ll_ticket).performClick();
        // The confirm page starts the title list for a result, and this same intent is needed
        // later to route that result back.
        Intent toList = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ChargeBillListActivity list = start(ChargeBillListActivity.class, toList);
        ListView titles = list.findViewById(R.id.lv_bill_info);
        // Two titles are expected, one of them the company row inserted above.
        await(() -> titles.getAdapter().getCount() == 2);
        // populateItems lays out the rows so that getChildAt returns real row views; it is called
        // again after the deletion because the rows change.
        shadowOf(titles).populateItems();
        titles.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        await(() -> titles.getAdapter().getCount() == 1);
        // The deleted first row was the title with BillID 8001, so the row left is the company
        // title that is picked next.
        assertNull(server.store.first("chargeBillTitles", "BillID", 8001));

        shadowOf(titles).populateItems();
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The list's result intent is delivered to the confirm page by hand with the intent that
        // started the list.
        shadowOf(confirm).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("阳光科技有限公司", ticket.getText().toString());

        // 缴费: the order the server makes keeps the chosen title
        confirm.findViewById(R.id.btn_pay).performClick();
        pickPayType("现金支付");
        await(() -> !server.store.table("chargeOrders").isEmpty());
        // The expected BillID is looked up from the store rather than written out, and both sides
        // are compared as strings through Store.str.
        assertEquals(Store.str(server.store.first("chargeBillTitles", "BillTitle", "阳光科技有限公司"), "BillID"),
                Store.str(server.store.table("chargeOrders").get(0), "BillID"));
    }
}
