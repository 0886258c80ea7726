/*
 * One scenario starts the write-off screen and answers the customer picker it opens at once with
 * customer 7002 and house 5002. It then pays the single listed hung balance through the cash
 * screen. The server must then hold a paid order with matching paid records and no hung balances
 * left. Handing back the cash result and then the order detail's result finally makes the list
 * reload, and it is empty.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeSyncPayActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/**
 * Write-off of hung balances (挂账销账, the "+" menu): the customer is picked, his hung balance is
 * collected in cash, and the server holds it as a paid order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeSyncPayTest extends ChargeTestBase {

    @Test
    public void hungBalanceIsWrittenOffInCash() {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeSyncPayActivity activity = start(ChargeSyncPayActivity.class, new Intent(app, ChargeSyncPayActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        // The screen starts a picker as soon as it is created; that intent is consumed here and
        // answered directly with the IDs, without running the picker.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CustomerID", 7002L).putExtra("HouseID", 5002L));
        // The pull-to-refresh wrapper holds the real ListView, whose header rows shift positions,
        // so the first data row sits at getHeaderViewsCount().
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lsvSyncPay)).getRefreshableView();
        View empty = activity.findViewById(R.id.lnlEmpty);
        // The empty view is hidden once the balances arrive, which signals that the adapter holds
        // rows.
        await(() -> empty.getVisibility() == View.GONE);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(shows(row, "¥112.00"));

        row.findViewById(R.id.btnReceipt).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent toCash = shadow.getNextStartedActivity();
        // The cash screen is started from the captured intent, whose PayOrder extra later gives
        // the order number to look up.
        ChargePayCashActivity cash = start(ChargePayCashActivity.class, toCash);
        ((EditText) cash.findViewById(R.id.edtReceive)).setText("112");
        // Receiving exactly the balance, 112, pays it in full; the cash screen finishes once the
        // payment is done.
        cash.findViewById(R.id.btnConfirm).performClick();
        await(cash::isFinishing);

        String orderNo = ((ChargePayOrderSubmitE) toCash.getSerializableExtra("PayOrder")).OrderNo;
        JsonObject order = server.store.first("chargeOrders", "OrderNo", orderNo);
        assertEquals("1", Store.str(order, "OrderStatus"));
        assertEquals(112.0, order.get("OrderAmount").getAsDouble(), 0.001);
        // The single listed balance yields two paid records under the one order number, and the
        // write-off table is empty afterwards.
        assertEquals(2, server.store.find("chargePaid", r -> Store.eq(r, "OrderNo", orderNo)).size());
        assertTrue(server.store.table("chargeSyncPay").isEmpty());

        // the order detail opens; back from it the list is read again and is empty
        shadow.receiveResult(toCash, Activity.RESULT_OK, shadowOf(cash).getResultIntent());
        // Returning the cash result makes the screen open the order detail; returning from the
        // order detail then makes it read the list again.
        Intent toDetail = shadow.getNextStartedActivity();
        assertEquals(ChargePayOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        shadow.receiveResult(toDetail, Activity.RESULT_OK, null);
        // After the reload the empty view shows again, because the server has nothing left to
        // write off.
        await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
