/*
 * One scenario opens the temporary charge screen with the extras the cashier screen passes for
 * house 5001. It keeps the preselected standard, enters 150 and commits. The
 * ChargeQueryTempPayAddE returned in the result intent is then matched to a server bill through
 * the ChargeDetailIDList of its first unpaid line.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeTempAddActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.Store;

/**
 * A temporary charge (临时收费) added from the cashier screen becomes an unpaid bill of the house
 * on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeTempAddTest extends ChargeTestBase {

    @Test
    public void tempChargeBecomesAnUnpaidBill() {
        ChargeQueryE query = new ChargeQueryE(7001, "赵敏", 5001, "阳光花园->1栋->1单元->101");
        ArrayList<ChargeQueryE> list = new ArrayList<>();
        list.add(query);
        // as ChargeQueryDetailActivity opens it (ChargeTempAddActivity.startForResult)
        Intent intent = new Intent(app, ChargeTempAddActivity.class).putExtra("ChargeQuery", list)
                .putExtra("IsAddToServer", true).putExtra("ResKind", "5");
        ChargeTempAddActivity activity = start(ChargeTempAddActivity.class, intent);
        TextView chargeID = activity.findViewById(R.id.txvChargeID);
        // The standard is filled in only after the server's list arrives, so the test waits for it
        // before entering the amount.
        await(() -> "装修垃圾清运费".equals(chargeID.getText().toString()));

        ((EditText) activity.findViewById(R.id.edtBalance)).setText("150");
        activity.findViewById(R.id.btnCommit).performClick();
        // The screen finishes asynchronously after the commit, so isFinishing is polled before the
        // result is read.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChargeQueryTempPayAddE added = (ChargeQueryTempPayAddE) shadowOf(activity).getResultIntent()
                .getSerializableExtra("ChargeQueryTempPayAdd");
        // The returned line's ChargeDetailIDList is the key shared with the server record, which
        // links the screen's result to the stored bill.
        JsonObject bill = server.store.first("chargeUnpaid", "ChargeDetailIDList", added.lstTempUnpay.get(0).ChargeDetailIDList);
        assertEquals(150.0, bill.get("BillAmount").getAsDouble(), 0.001);
        // The house ID from the ChargeQueryE passed in, 5001, must reach the bill; Store.str reads
        // it as text for the comparison.
        assertEquals("5001", Store.str(bill, "HouseID"));
    }
}
