/*
 * One scenario picks customer 7001 on the new temporary payment screen by answering its picker
 * directly. It adds one line on the separate add screen, choosing the first standard offered, and
 * hands that screen's result back. Paying then must create a temporary unpaid bill for the
 * customer on the server and an order for the same 200 before the cash screen opens.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargeTempPayAddNewActivity;
import com.brirador.wygljava.activity.charge.ChargeTempPayNewActivity;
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
 * A temporary charge (临时收款, new flow of the "+" menu, app setting 56 = 1): a line is added on its
 * own screen; paying adds it to the customer's unpaid bills on the server and makes an order of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeTempPayNewTest extends ChargeTestBase {

    @Test
    public void tempLineIsAddedToTheServerAndOrdered() throws Exception {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeTempPayNewActivity activity = start(ChargeTempPayNewActivity.class, new Intent(app, ChargeTempPayNewActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        // Tapping the name starts the picker; its intent is consumed and answered with the extras
        // the picker would return, without running it.
        activity.findViewById(R.id.tv_customer_name).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CustomerID", 7001L).putExtra("CustomerName", "赵敏")
                        .putExtra("HouseID", 5001L).putExtra("HouseName", "阳光花园->1栋->1单元->101")); // as the keyword picker hands it back

        // The add control opens the line editor, which open() runs as its own activity so its
        // result can be handed back by hand.
        activity.findViewById(R.id.lnlTopRightAdd).performClick();
        Intent toAdd = shadow.getNextStartedActivity();
        ChargeTempPayAddNewActivity add = open(toAdd);
        // the temporary charge standards arrive from the server (5010, TypeID 2)
        await(() -> {
            // The dialog can only appear once the standards have arrived, so the tap is repeated
            // inside the poll, and the looper is idled each time to let the dialog show.
            add.findViewById(R.id.tv_charge_item_id).performClick();
            ShadowLooper.idleMainLooper();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.btn_save).performClick();
        // The saved line travels back in the add screen's result intent; without this hand-off the
        // payment screen would never receive it.
        shadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // With one line added, the total reads ¥200.00 at once after the result is handed back.
        assertEquals("¥200.00", ((TextView) activity.findViewById(R.id.tv_pay_value)).getText().toString());

        activity.findViewById(R.id.btnPay).performClick();
        // The server calls that add the temporary bill and create the order run before the cash
        // screen starts, so its start intent is awaited.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ChargePayCashActivity.class.getName(), next.getComponent().getClassName());
        // The added line is stored as an unpaid bill flagged IsTemp "1" and belongs to the picked
        // customer 7001.
        JsonObject temp = server.store.first("chargeUnpaid", "IsTemp", "1");
        assertEquals("7001", Store.str(temp, "CustomerID"));
        JsonObject order = server.store.first("chargeOrders", "OrderNo", ((ChargePayOrderSubmitE) next.getSerializableExtra("PayOrder")).OrderNo);
        // The order made from the PayOrder extra must total 200, the amount of the single line.
        assertEquals(200.0, order.get("OrderAmount").getAsDouble(), 0.001);
    }
}
