/*
 * Builds one plain-text line per order item (name, period for non-deposits, paid amount), ends it
 * with a total, and shows it in a dialog with a single OK button.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 开票金额明细：列出订单的每项费用
 */
public class ChargePayBillPrintInfoAlertDialog extends AlertDialog {

    public ChargePayBillPrintInfoAlertDialog(Activity activity) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
    }

    public void show(List<ChargePayOrderDetailE> lstOrder) {
        StringBuilder sb = new StringBuilder();
        double total = 0;
        for (ChargePayOrderDetailE order : lstOrder) {
            sb.append(order.ChargeItemName);
            // Deposit lines carry no calculation period.
            if (!order.isDeposit()) {
                sb.append("  ").append(order.CalcStartDate).append("-").append(order.CalcEndDate);
            }
            sb.append("  ¥").append(Utils.getRound(order.PaidChargeSum, 2)).append("\n");
            // The total adds raw amounts and is rounded once at the end. For example, two 33.333
            // items each show 33.33, but the total shows 66.67.
            total += order.PaidChargeSum;
        }
        sb.append("合计：¥").append(Utils.getRound(total, 2));
        setTitle("开票金额明细");
        setMessage(sb.toString());
        // A null listener means OK simply dismisses the dialog.
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        // An empty list still shows the dialog, with only a zero total.
        show();
    }
}
