/*
 * Runs the new prepayment flow across the prepay screen and the screens it starts. A keyword
 * search picks the customer, a separate screen adds a 537 prepay line, and a cash screen pays it.
 * Each started screen is opened from the intent that the screen before it recorded, and each
 * result is handed back by hand, since Robolectric does not carry results between activities. The
 * server store is then checked for the paid order and its paid line.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayAddNewActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayNewActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByKeywordActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

/**
 * A prepayment (预存收款, new flow of the "+" menu, app setting 56 = 1): the customer is picked by
 * keyword, a prepay line is added on its own screen and paid in cash; the server holds the paid order
 * on the customer's house.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargePrePayTest extends ChargeTestBase {

    @Test
    public void prepayLineIsPaidInCash() {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargePrePayNewActivity activity = start(ChargePrePayNewActivity.class, new Intent(app, ChargePrePayNewActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tv_customer_name).performClick();
        // the customer is picked by keyword; the prepayment goes on the house the picker hands back with it
        Intent toPicker = shadow.getNextStartedActivity();
        ChargeSearchByKeywordActivity search = start(ChargeSearchByKeywordActivity.class, toPicker);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("赵");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(search, "赵敏"));
        View row = findText(search.getWindow().getDecorView(), "赵敏");
        // The name's text view need not be clickable itself, so the loop climbs its parents until
        // it reaches the view that has a click listener, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The picker's own result code and intent are passed on, rather than a made-up OK.
        shadow.receiveResult(toPicker, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        activity.findViewById(R.id.lnlTopRightAdd).performClick();
        Intent toAdd = shadow.getNextStartedActivity();
        ChargePrePayAddNewActivity add = start(ChargePrePayAddNewActivity.class, toAdd);
        // the prepay items arrive from the server (5010, TypeID 4)
        await(() -> {
            add.findViewById(R.id.tv_charge_item_id).performClick();
            ShadowLooper.idleMainLooper();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker.getListView()).performItemClick(0);
        // Idling runs the work that the pick posted before the amount is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.et_charge_balance)).setText("537");
        add.findViewById(R.id.btn_save).performClick();
        shadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // With one line of 537, the amount to pay is ¥537.00.
        assertEquals("¥537.00", ((TextView) activity.findViewById(R.id.tv_pay_value)).getText().toString());

        activity.findViewById(R.id.btnPay).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);
        ChargePayCashActivity cash = start(ChargePayCashActivity.class, shadow.getNextStartedActivity());
        ((EditText) cash.findViewById(R.id.edtReceive)).setText("537");
        cash.findViewById(R.id.btnConfirm).performClick();
        await(cash::isFinishing);

        // The cash screen's result carries the PayOrder, whose number finds the order in the
        // store.
        String orderNo = ((ChargePayOrderSubmitE) shadowOf(cash).getResultIntent().getSerializableExtra("PayOrder")).OrderNo;
        JsonObject order = server.store.first("chargeOrders", "OrderNo", orderNo);
        // After the cash payment the stored order holds status 1, and its customer and house are
        // the ones the picker returned.
        assertEquals("1", Store.str(order, "OrderStatus"));
        assertEquals("7001", Store.str(order, "CustomerID"));
        assertEquals("5001", Store.str(order, "HouseID"));
        JsonObject paid = server.store.first("chargePaid", "OrderNo", orderNo);
        // The paid line has item type -99, as the old flow's prepay bill does, and it holds the
        // full 537.
        assertEquals("-99", Store.str(paid, "ChargeItemTypeID"));
        assertEquals(537.0, paid.get("ChargePaid").getAsDouble(), 0.001);
    }
}
