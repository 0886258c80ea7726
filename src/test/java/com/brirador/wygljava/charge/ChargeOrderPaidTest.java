package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.Store;
import woyou.aidlservice.jiuiv5.StandInWoyouService;

/**
 * The order detail of a paid order: 撤销 refunds it on the server after the project's cancel
 * password, and opened after a payment it prints the receipt on the built-in printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeOrderPaidTest extends ChargeTestBase {

    /**
     * Waits until the latest alert shows this exact message and then returns it. String.valueOf
     * turns a missing message into "null", so the compare never throws, and an earlier alert with
     * another message is never returned.
     */
    private static AlertDialog awaitAlert(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void paidOrderIsRefundedWithTheCancelPassword() {
        order("NO900002", "C9001", 1);
        ChargePayOrderDetailActivity activity = openOrder("NO900002", "已支付", new Intent());
        Button revoke = activity.findViewById(R.id.btnCancel);
        assertEquals("撤销", revoke.getText().toString());

        revoke.performClick();
        AlertDialog password = awaitAlert("请输入撤销密码");
        ((EditText) ((LinearLayout) shadowOf(password).getView()).getChildAt(0)).setText("8888");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The success message reports both the refund and the write-off of the arrears, and it is
        // confirmed before the status is read.
        awaitAlert("退款成功，欠费冲销成功！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView status = activity.findViewById(R.id.txvOrderStatus);
        await(() -> "已退款".equals(status.getText().toString()));
        // Status 3 shows as 已退款; the C9001 bill is back among the unpaid bills and no paid bill
        // remains.
        assertEquals("3", Store.str(server.store.first("chargeOrders", "OrderNo", "NO900002"), "OrderStatus"));
        assertNotNull(server.store.first("chargeUnpaid", "ContractNo", "C9001"));
        assertTrue(server.store.table("chargePaid").isEmpty());
    }

    @Test
    public void orderOpenedAfterPaymentPrintsTheReceipt() {
        // printed() is a static list that outlives a single test, so it is cleared before this
        // one.
        StandInWoyouService.printed().clear();
        Intent sunmi = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sunmi,
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), new StandInWoyouService());
        order("NO900002", "C9001", 1);

        // as ChargePayUtils opens it once a payment has gone through
        openOrder("NO900002", "已支付", new Intent().putExtra("IsAutoPrint", true));
        List<String> printed = StandInWoyouService.printed();
        // Each expected line must appear among the printed strings, in any order, and the whole
        // list serves as the failure message.
        assertTrue(String.valueOf(printed), printed.containsAll(java.util.Arrays.asList("业主：赵敏\n",
                "订单号：NO900002\n", "物业费 2026-10-01-2026-10-31 268.50", "数量：1 合计：¥268.50", "收费员：张伟\n", "支付方式：现金支付\n")));
    }
}
