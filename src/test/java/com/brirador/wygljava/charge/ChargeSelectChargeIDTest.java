/*
 * One scenario opens the temporary charge screen with the extras a cashier screen passes for house
 * 5001. It swaps the preselected standard for the second one in the standards dialog, enters an
 * amount and commits. It then finds the new unpaid bill on the server by its ChargeID.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeTempAddActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
/** The charge standard of a temporary charge is picked from the house's standards (5010). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeSelectChargeIDTest extends ChargeTestBase {

    @Test
    public void tempChargeTakesThePickedStandard() {
        ArrayList<ChargeQueryE> list = new ArrayList<>();
        list.add(new ChargeQueryE(7001, "赵敏", 5001, "阳光花园->1栋->1单元->101"));
        ChargeTempAddActivity activity = start(ChargeTempAddActivity.class, new Intent(app, ChargeTempAddActivity.class)
                .putExtra("ChargeQuery", list).putExtra("IsAddToServer", true).putExtra("ResKind", "5"));
        TextView chargeID = activity.findViewById(R.id.txvChargeID);
        // A standard is preselected only after the list arrives from the server, so the test waits
        // for its name before opening the dialog.
        await(() -> "装修垃圾清运费".equals(chargeID.getText().toString()));

        click(chargeID);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog standards = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The label at index 1 is checked before clicking, so a different list order fails here
        // rather than at the server check.
        assertEquals("临时停车费", standards.getItems()[1].toString());
        standards.clickOnItem(1);
        await(() -> "临时停车费".equals(chargeID.getText().toString()));

        ((EditText) activity.findViewById(R.id.edtBalance)).setText("30");
        click(activity.findViewById(R.id.btnCommit));
        await(activity::isFinishing);
        // The unpaid bill found by ChargeID 22 must carry the 30 typed above, tying the committed
        // amount to the picked standard.
        assertEquals(30.0, server.store.first("chargeUnpaid", "ChargeID", 22).get("BillAmount").getAsDouble(), 0.001);
    }
}
