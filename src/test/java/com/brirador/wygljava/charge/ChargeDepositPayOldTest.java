/*
 * Exercises the old deposit screens against the test server. The first test builds a two-line
 * deposit on the pay screen, opening the add and edit screens from it and feeding their result
 * intents back by hand. It then pays the total in cash and reads the collected-deposit list. The
 * second test drives the add screen alone, with a house list passed in. Totals are checked after
 * each round trip, so each step depends on the one before it having updated the pay screen.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeDepositAddActivity;
import com.brirador.wygljava.activity.charge.ChargeDepositEditActivity;
import com.brirador.wygljava.activity.charge.ChargeDepositPayActivity;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryListDepositActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Deposits (收押金, old flow of the "+" menu): a second deposit is added and its amount edited; both
 * are paid in cash and the collected deposits (已收押金) list them from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeDepositPayOldTest extends ChargeTestBase {

    @Test
    public void depositsAreAddedEditedPaidAndListed() throws Exception {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeDepositPayActivity activity = start(ChargeDepositPayActivity.class, new Intent(app, ChargeDepositPayActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        TextView chargeID = activity.findViewById(R.id.txvChargeID);
        // Showing the deposit type name means the screen has its charge item before anything is
        // typed.
        await(() -> "装修押金".equals(chargeID.getText().toString()));
        click(activity.findViewById(R.id.txvCustomerName));
        // The customer picker is never run; its answer is faked here with 赵敏's id 7001 and name.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CustomerID", 7001L).putExtra("CustomerName", "赵敏"));
        ((EditText) activity.findViewById(R.id.edtBalance)).setText("2000");

        click(activity.findViewById(R.id.lnlAdd));
        // getNextStartedActivity also removes the intent from the queue, so each later call sees
        // only screens started after this one.
        Intent toAdd = shadow.getNextStartedActivity();
        ChargeDepositAddActivity add = open(toAdd);
        TextView addChargeID = add.findViewById(R.id.txvChargeID);
        await(() -> "装修押金".equals(addChargeID.getText().toString()));
        ((EditText) add.findViewById(R.id.edtBalance)).setText("500");
        click(add.findViewById(R.id.btnCommit));
        shadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        // The 2000 typed on the pay screen plus the 500 line from the add screen gives ¥2500.00.
        assertEquals("¥2500.00", payValue.getText().toString());

        // the second deposit is opened from the list and its amount changed
        ((ListView) activity.findViewById(R.id.lsvDepositPay)).performItemClick(null, 1, 1);
        Intent toEdit = shadow.getNextStartedActivity();
        ChargeDepositEditActivity edit = open(toEdit);
        ((EditText) edit.findViewById(R.id.edtBalance)).setText("800");
        click(edit.findViewById(R.id.btnCommit));
        shadow.receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The edited line replaces the 500 rather than adding to it: 2000 + 800 = ¥2800.00.
        assertEquals("¥2800.00", payValue.getText().toString());

        click(activity.findViewById(R.id.btnPay));
        // The pay button's work finishes later, so the test waits with peek, which leaves the
        // intent queued for the get call that follows.
        await(() -> shadow.peekNextStartedActivity() != null);
        ChargePayCashActivity cash = open(shadow.getNextStartedActivity());
        ((EditText) cash.findViewById(R.id.edtReceive)).setText("2800");
        cash.findViewById(R.id.btnConfirm).performClick();
        // The cash screen finishing marks the end of the payment before the deposit list is
        // opened.
        await(cash::isFinishing);

        click(activity.findViewById(R.id.common_topbar_right_btn_bc));
        ChargeQueryListDepositActivity deposits = open(shadow.getNextStartedActivity());
        ListView list = deposits.findViewById(R.id.lsvList);
        // Each deposit is a separate row with its own amount: the edited ¥800.00 line and the
        // ¥2000.00 one.
        await(() -> list.getAdapter().getCount() == 2);
        assertNotNull(rowShowing(list, "¥800.00"));
        assertNotNull(rowShowing(list, "¥2000.00"));
    }

    /** On the project's own house, which has no customer, the typed customer name makes the deposit's customer. */
    @Test
    public void typedCustomerNameIsTakenOnTheProjectHouse() {
        ArrayList<ChargeQueryE> houses = new ArrayList<>();
        // A customer's house, carrying 赵敏's id and name.
        houses.add(new ChargeQueryE(7001L, "赵敏", 5001L, "阳光花园->1栋->1单元->101"));
        // The project itself, with customer id 0 and an empty name; this is the row picked below.
        houses.add(new ChargeQueryE(0L, "", 101L, "阳光花园"));
        ChargeDepositAddActivity add = start(ChargeDepositAddActivity.class,
                new Intent(app, ChargeDepositAddActivity.class).putExtra("ChargeQuery", houses));
        TextView chargeID = add.findViewById(R.id.txvChargeID);
        await(() -> "装修押金".equals(chargeID.getText().toString()));
        click(add.findViewById(R.id.lnlHouseName));
        // Item 1 of the house dialog is the project entry, so the chosen house brings no customer
        // with it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        ((EditText) add.findViewById(R.id.edtCustomerName)).setText("钱七");
        ((EditText) add.findViewById(R.id.edtBalance)).setText("500");
        click(add.findViewById(R.id.btnCommit));
        // The deposit comes back on the result intent under DepositAddE, with the typed name as
        // its customer.
        ChargeQueryDepositPayAddE deposit = (ChargeQueryDepositPayAddE) shadowOf(add).getResultIntent().getSerializableExtra("DepositAddE");
        assertEquals("钱七", deposit.CustomerName);
    }
}
