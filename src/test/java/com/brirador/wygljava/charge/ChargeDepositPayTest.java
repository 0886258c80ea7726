/*
 * Covers the new deposit screens. One test walks the whole path from picking a customer to the
 * cash screen, and the other opens the line screen directly in edit mode. The parent screen and
 * the line screen exchange data only through intents, and the test carries each result intent back
 * by hand with receiveResult. The first test then reads the order the server created before the
 * cash screen opened, finding it by the order number in the PayOrder extra.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeDepositPayAddNewActivity;
import com.brirador.wygljava.activity.charge.ChargeDepositPayNewActivity;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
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
 * A deposit (押金, new flow of the "+" menu): the customer is picked, a deposit line is added
 * on its own screen, and paying it in cash makes an order of it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeDepositPayTest extends ChargeTestBase {

    @Test
    public void depositLineIsPaidInCash() {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeDepositPayNewActivity activity = start(ChargeDepositPayNewActivity.class,
                new Intent(app, ChargeDepositPayNewActivity.class));
        ShadowActivity shadow = shadowOf(activity);

        // customer picked by keyword
        activity.findViewById(R.id.tv_customer_name).performClick();
        // Only the started intent is taken; the customer search screen is never run, and its
        // answer is faked below.
        Intent search = shadow.getNextStartedActivity();
        shadow.receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("CustomerID", 7001L).putExtra("CustomerName", "赵敏"));

        // the title's add button opens the deposit line screen
        activity.findViewById(R.id.lnlTopRightAdd).performClick();
        Intent toAdd = shadow.getNextStartedActivity();
        // Checks that the add button leads to the new line screen before starting that screen from
        // the same intent.
        assertEquals(ChargeDepositPayAddNewActivity.class.getName(), toAdd.getComponent().getClassName());
        ChargeDepositPayAddNewActivity add = start(ChargeDepositPayAddNewActivity.class, toAdd);
        // the deposit types arrive from the server (5010); until then the picker says there are none
        await(() -> {
            add.findViewById(R.id.tv_charge_item_id).performClick();
            ShadowLooper.idleMainLooper();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = picker.getListView();
        // If no row reads 装修押金, the first row, index 0, is picked; with several matches the last
        // one wins.
        int deposit = 0;
        for (int i = 0; i < items.getCount(); i++) {
            if ("装修押金".equals(items.getAdapter().getItem(i).toString())) {
                deposit = i;
            }
        }
        shadowOf(items).performItemClick(deposit);
        // Idling the looper runs any work the pick queued on the main thread before the save.
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.btn_save).performClick();
        // RESULT_OK shows that the line was accepted without any amount typed on this screen.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // No amount is typed on either screen, so the ¥2000.00 total is what the saved line brings
        // back.
        assertEquals("¥2000.00", ((TextView) activity.findViewById(R.id.tv_pay_value)).getText().toString());

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnPay).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        // With cash as the only enabled pay type, the pay button goes straight to the cash screen.
        assertEquals(ChargePayCashActivity.class.getName(), next.getComponent().getClassName());
        ChargePayOrderSubmitE payOrder = (ChargePayOrderSubmitE) next.getSerializableExtra("PayOrder");
        // The order already exists on the server before any cash is taken, and its number comes
        // from the PayOrder extra.
        JsonObject order = server.store.first("chargeOrders", "OrderNo", payOrder.OrderNo);
        assertEquals(2000.0, order.get("OrderAmount").getAsDouble(), 0.001);
        // The order belongs to the customer picked at the start, 7001.
        assertEquals("7001", Store.str(order, "CustomerID"));
    }

    /** Editing a saved deposit line: 加 a month makes its amount two months of the line's monthly sum, and that is saved. */
    @Test
    public void editedLineAddsAMonthOfItsMonthlySum() {
        // A saved line with a monthly sum and a balance of 500 each, handed to the screen in edit
        // mode.
        ChargeQueryDepositPayAddE line = new ChargeQueryDepositPayAddE();
        line.ChargeID = 1;
        line.ChargeName = "装修押金";
        line.ChargeSum = 500;
        line.Balance = 500;
        ChargeDepositPayAddNewActivity edit = start(ChargeDepositPayAddNewActivity.class, new Intent(app, ChargeDepositPayAddNewActivity.class)
                .putExtra("ChargeQueryE", new ChargeQueryE(7001L, "赵敏", 5001L, "阳光花园->1栋->1单元->101"))
                .putExtra("ChargeQueryDepositPayAddE", line).putExtra("isEditMode", true));
        // One tap on 加 adds a month: 500 + 500 = 1000, which is two months of the monthly sum.
        click(edit.findViewById(R.id.tv_add));
        click(edit.findViewById(R.id.btn_save));
        ChargeQueryDepositPayAddE saved = (ChargeQueryDepositPayAddE) shadowOf(edit).getResultIntent().getSerializableExtra("ChargeQueryDepositPayAddE");
        // The new amount is carried by the saved line's Balance, not by its ChargeSum.
        assertEquals(1000.0, saved.Balance, 0.001);
    }
}
