package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByHouseTreeActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import com.ums.TerminalActivity;

/**
 * The cashier screen for one customer: the unpaid fees from the server, all selected; paying them
 * in cash makes an order on the server and opens the cash screen with it; a bank POS terminal
 * takes no money (its stand-in answers cancelled) and the order stays unpaid. Opened with no
 * customer or house, it asks for one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeQueryDetailTest extends ChargeTestBase {

    @Test
    public void unpaidFeesArePaidInCash() {
        // app setting 8: cash payment enabled (the only pay type)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        ChargeQueryDetailActivity activity = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));

        // cash is the only pay type enabled, so no pay-type popup is shown
        activity.findViewById(R.id.btnPay).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargePayCashActivity.class.getName(), next.getComponent().getClassName());
        ChargePayOrderSubmitE payOrder = (ChargePayOrderSubmitE) next.getSerializableExtra("PayOrder");
        assertEquals(537.0, payOrder.PayAmount, 0.001);
        assertTrue(Store.eq(server.store.first("chargeOrders", "OrderNo", payOrder.OrderNo), "OrderStatus", 0));
    }

    @Test
    public void openedWithNoCustomerOrHouseAsksForOne() {
        ChargeQueryDetailActivity activity = start(ChargeQueryDetailActivity.class, new Intent(app, ChargeQueryDetailActivity.class));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeSearchByHouseTreeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void bankPosTerminalTakesNoMoney() {
        // the UnionPay POS terminal app is installed: its card and scan pay types are offered
        PackageInfo terminal = new PackageInfo();
        terminal.packageName = "com.ums.tss.mastercontrol";
        shadowOf(app.getPackageManager()).installPackage(terminal);
        ChargeQueryDetailActivity activity = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));

        activity.findViewById(R.id.btnPay).performClick();
        ListView payTypes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        payTypes.performItemClick(payTypes, 0, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // the terminal answers at once: cancelled
        Intent toTerminal = shadowOf(activity).getNextStartedActivity();
        TerminalActivity terminalApp = Robolectric.buildActivity(TerminalActivity.class, toTerminal).create().get();
        shadowOf(activity).receiveResult(toTerminal, shadowOf(terminalApp).getResultCode(), shadowOf(terminalApp).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("交易已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.eq(server.store.table("chargeOrders").get(0), "OrderStatus", 0));
        assertEquals(2, server.store.find("chargeUnpaid", r -> Store.eq(r, "CustomerID", 7001)).size());
    }

    @Test
    public void leavingTheCcbTerminalWithBackOpensTheOrderToCheck() {
        // the CCB POS terminal app is installed, for the company (172) that takes it for card payments
        PackageInfo terminal = new PackageInfo();
        terminal.packageName = "com.symetor.smartpos.bankpay";
        shadowOf(app.getPackageManager()).installPackage(terminal);
        LocalStoreSingleton.getInstance().storeCompanyID("172");
        ChargeQueryDetailActivity activity = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        await(() -> "¥537.00".equals(payValue.getText().toString()));

        activity.findViewById(R.id.btnPay).performClick();
        pickPayType("POS刷卡");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toTerminal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.symetor.smartpos.bankpay", toTerminal.getComponent().getPackageName());

        // the cashier leaves the terminal app with Back: no result data comes back
        shadowOf(activity).receiveResult(toTerminal, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargePayOrderDetailActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("IsUnusual", false));
        assertEquals(Store.str(server.store.table("chargeOrders").get(0), "OrderNo"), check.getStringExtra("OrderNo"));
    }
}
