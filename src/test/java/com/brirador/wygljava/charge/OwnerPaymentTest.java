/*
 * Opens the owner's unpaid property-fee screen directly with the profile's extras and drives it
 * against the server's store. One test pays every fee with the payer's Alipay code, then checks
 * that the order screen opens, the order's pay type and two paid records. The other adds a fee on
 * a second house and picks both houses. It then drops that fee on the server and checks that a
 * pull-to-refresh and a fresh house pick leave two rows.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.work.OwnerInfoPaymentActivity;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;
import com.xkw.saoma.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/**
 * The owner's unpaid property fees (业主信息 → 物业费), collected by scanning the payer's Alipay code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OwnerPaymentTest extends ChargeTestBase {

    @Test
    public void payersCodePaysTheOwnersFees() {
        // app setting 5: Alipay (QR and payer's code)
        LocalStoreSingleton.getInstance().storeAppSetting("000001");
        OwnerInfoPaymentActivity activity = openOwnersPropertyFees();
        ListView unpaid = activity.findViewById(R.id.ownerinfo_payment_list_unpay);
        // Two unpaid fees come from the store for house 5001. Waiting for that count keeps the
        // select-all click from running on an empty list.
        await(() -> unpaid.getAdapter().getCount() == 2);

        activity.findViewById(R.id.rllAll).performClick();
        activity.findViewById(R.id.btnPay).performClick();
        ListView payTypes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The pay type is found by its label rather than a fixed position, so the test does not
        // depend on the popup's order or on which types the setting enables.
        int payersCode = -1;
        for (int i = 0; i < payTypes.getCount(); i++) {
            if ("支付宝二维码支付".equals(String.valueOf(payTypes.getItemAtPosition(i)))) payersCode = i;
        }
        payTypes.performItemClick(payTypes, payersCode, payersCode);

        // the scanner reads the payer's code
        Intent toScanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), toScanner.getComponent().getClassName());
        // The scanned code goes back with RESULT_OK under the "result" extra. The order-detail
        // screen starts only after the payment call answers, hence the wait.
        shadowOf(activity).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra("result", "281234567890123456"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(ChargePayOrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付宝", Store.str(server.store.table("chargeOrders").get(0), "PayTypeName"));
        // Both selected fees end up as paid records for customer 7001, one per unpaid row.
        assertEquals(2, server.store.find("chargePaid", r -> Store.eq(r, "CustomerID", 7001)).size());
    }

    @Test
    public void housesArePickedAgainAfterAReloadLeavesFewer() {
        // 赵敏 also owes a property fee on 102
        JsonObject other = server.store.first("chargeUnpaid", "ContractNo", "C9001");
        // The C9001 row is given its own detail ID, contract number and house 5002, so it counts
        // as a separate fee on another house. It is inserted before the screen opens, so the first
        // load already has it.
        other.addProperty("ChargeDetailIDList", "9011");
        other.addProperty("ContractNo", "C9011");
        other.addProperty("HouseID", 5002);
        other.addProperty("HouseName", "阳光花园->1栋->1单元->102");
        server.store.insert("chargeUnpaid", null, other);
        OwnerInfoPaymentActivity activity = openOwnersPropertyFees();
        ListView unpaid = activity.findViewById(R.id.ownerinfo_payment_list_unpay);
        // Still two rows at first, because the screen starts with house 5001 only and 102's fee is
        // not listed yet.
        await(() -> unpaid.getAdapter().getCount() == 2);

        // both houses
        activity.findViewById(R.id.txvSelectHouseName).performClick();
        AlertDialog houses = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checking the dialog's second house and confirming adds 102's fee, which gives three
        // rows.
        houses.getListView().performItemClick(null, 1, 1);
        houses.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, unpaid.getAdapter().getCount());

        // 102's fee is paid at the counter, and the owner's fees are pulled again
        server.store.delete("chargeUnpaid", "ContractNo", "C9011");
        View refresh = activity.findViewById(R.id.pull_refresh_scrollview);
        // After the delete, the pull-to-refresh reload returns only 5001's two fees.
        pull(refresh, true);
        await(() -> unpaid.getAdapter().getCount() == 2);

        activity.findViewById(R.id.txvSelectHouseName).performClick();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the picker again after the reload must close it and keep two rows, so the
        // house choice is applied to the reloaded fees, not to the earlier three.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(again.isShowing());
        assertEquals(2, unpaid.getAdapter().getCount());
    }

    /** 赵敏's property fees on house 5001, opened with the extras OwnerInfoActivity passes for its 物业费 entry (position 6). */
    private OwnerInfoPaymentActivity openOwnersPropertyFees() {
        BOwnerInfoQuery owner = new BOwnerInfoQuery();
        owner.ID = 7001L;
        owner.CustomerName = "赵敏";
        Intent intent = new Intent(app, OwnerInfoPaymentActivity.class).putExtra("Type", 6).putExtra("HouseID", 5001)
                .putExtra("BOwnerInfoOtherQuery", new BOwnerInfoOtherQuery()).putExtra("BOwnerInfoQuery", owner);
        return start(OwnerInfoPaymentActivity.class, intent);
    }
}
