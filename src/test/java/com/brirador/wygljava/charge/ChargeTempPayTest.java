/*
 * One scenario builds two temporary charge lines on the old payment screen, 150 typed on the
 * screen itself and 50 added through ChargeTempAddActivity. It then deletes the added line on
 * ChargeTempEditActivity, so the total goes from ¥200.00 to ¥150.00. The remaining line is paid in
 * cash, and the records screen opened from the same top bar lists one row of ¥150.00. Each child
 * screen's result is handed back by hand, and the looper is idled so the totals refresh before
 * they are read.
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
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryListActivity;
import com.brirador.wygljava.activity.charge.ChargeTempAddActivity;
import com.brirador.wygljava.activity.charge.ChargeTempEditActivity;
import com.brirador.wygljava.activity.charge.ChargeTempPayActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A temporary charge (临时缴款, old flow of the "+" menu): a second line is added, then deleted on the
 * edit screen; the remaining line is paid in cash and the records of temporary charges list it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeTempPayTest extends ChargeTestBase {

    @Test
    public void addedLineIsDeletedAndTheRestIsPaid() throws Exception {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeTempPayActivity activity = start(ChargeTempPayActivity.class, new Intent(app, ChargeTempPayActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        TextView chargeID = activity.findViewById(R.id.txvChargeID);
        // The first line's standard is preselected only after the server answers, so the test
        // waits for it before typing that line's amount.
        await(() -> "装修垃圾清运费".equals(chargeID.getText().toString()));
        ((EditText) activity.findViewById(R.id.edtBalance)).setText("150");

        click(activity.findViewById(R.id.lnlAdd));
        Intent toAdd = shadow.getNextStartedActivity();
        ChargeTempAddActivity add = open(toAdd);
        TextView addChargeID = add.findViewById(R.id.txvChargeID);
        await(() -> "装修垃圾清运费".equals(addChargeID.getText().toString()));
        ((EditText) add.findViewById(R.id.edtBalance)).setText("50");
        add.findViewById(R.id.btnCommit).performClick();
        await(add::isFinishing);
        shadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Idling the looper for 300 ms lets the screen's delayed work run before the total is
        // read: 150 + 50 = 200.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        assertEquals("¥200.00", payValue.getText().toString());

        // the added line is opened from the list and deleted
        ListView lines = activity.findViewById(R.id.lsvTempPay);
        // List position 1 is taken as the line just added, since position 0 holds the line typed
        // on the screen itself.
        lines.performItemClick(null, 1, 1);
        Intent toEdit = shadow.getNextStartedActivity();
        ChargeTempEditActivity edit = open(toEdit);
        // The edit screen's top-bar right button deletes the line and finishes the screen, and its
        // result is handed back: 200 − 50 = 150.
        click(edit.findViewById(R.id.common_topbar_right_btn_bc));
        await(edit::isFinishing);
        shadow.receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("¥150.00", payValue.getText().toString());

        activity.findViewById(R.id.btnPay).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);
        // By the time the cash screen starts, the server holds exactly one temporary bill, the
        // remaining line; the deleted one never reached it.
        assertEquals(1, server.store.find("chargeUnpaid", r -> backend.Store.eq(r, "IsTemp", "1")).size());
        ChargePayCashActivity cash = open(shadow.getNextStartedActivity());
        ((EditText) cash.findViewById(R.id.edtReceive)).setText("150");
        cash.findViewById(R.id.btnConfirm).performClick();
        await(cash::isFinishing);

        // the temporary charges paid (缴款记录) list it from the server
        click(activity.findViewById(R.id.common_topbar_right_btn_bc));
        // The payment screen's top-bar right button opens the records list, which loads from the
        // server.
        ChargeQueryListActivity records = open(shadow.getNextStartedActivity());
        ListView list = records.findViewById(R.id.lsvList);
        // Rows arrive asynchronously, so the count is polled until exactly one row shows, and that
        // row must carry the paid ¥150.00.
        await(() -> list.getAdapter().getCount() == 1);
        assertNotNull(rowShowing(list, "¥150.00"));
    }
}
