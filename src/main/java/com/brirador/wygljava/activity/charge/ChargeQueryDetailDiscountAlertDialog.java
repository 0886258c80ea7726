/*
 * Dialog that spreads one discount amount over the selected unpaid charges. show checks the
 * selection, builds the amount input and displays the dialog. submit parses the amount, checks it
 * against the total of the charges, writes a DiscountSetting on each charge, and then passes the
 * dialog itself to the listener, which decides when to dismiss.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;

import java.math.BigDecimal;
import java.util.List;

/**
 * 减免：输入减免金额，按费用顺序分摊到所选费用（每条不超过其金额）
 */
public class ChargeQueryDetailDiscountAlertDialog extends AlertDialog {
    /**
     * Kept for toasts and for building the input. lstChargeUnpay and listener are replaced on each
     * show call and read by submit.
     */
    private final Activity mActivity;
    private List<ChargeQueryUnpayE> lstChargeUnpay;
    private OnActionListener listener;
    private EditText edtAmount;

    public ChargeQueryDetailDiscountAlertDialog(Activity activity) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        this.mActivity = activity;
    }

    public void show(List<ChargeQueryUnpayE> lstChargeUnpay, OnActionListener listener) {
        // An empty or null selection only shows a toast, and the dialog is never displayed.
        if (lstChargeUnpay == null || lstChargeUnpay.isEmpty()) {
            Toast.makeText(mActivity, "请先勾选需要减免的费用", Toast.LENGTH_SHORT).show();
            return;
        }
        this.lstChargeUnpay = lstChargeUnpay;
        this.listener = listener;

        edtAmount = new EditText(mActivity);
        edtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edtAmount.setHint("减免金额");
        setTitle("减免");
        setView(edtAmount);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        show();
        // getButton is available only after show(). Replacing the button's listener here means a
        // click runs submit without the default auto-dismiss, so invalid input keeps the dialog
        // open.
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    private void submit() {
        String amountStr = edtAmount.getText().toString().trim();
        double amount;
        try {
            // Empty or unparsable text becomes 0, which the range check below then rejects.
            amount = TextUtils.isEmpty(amountStr) ? 0 : Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        double total = 0;
        for (ChargeQueryUnpayE unpay : lstChargeUnpay) {
            total += unpay.BillAmount;
        }
        // The accepted range is greater than 0 and at most the sum of BillAmount over the
        // selection. For example, bills of 100 and 80 allow any amount up to 180.
        if (amount <= 0 || amount > total) {
            Toast.makeText(mActivity, "请输入大于0且不超过费用合计的减免金额", Toast.LENGTH_SHORT).show();
            return;
        }
        ChargeDiscountSettingE setting = new ChargeDiscountSettingE();
        setting.DiscountMode = 1;
        setting.DiscountType = 1;
        setting.DiscountAmount = amount;
        // The remainder is tracked as a BigDecimal built from the typed text, so repeated
        // subtraction does not pick up binary rounding error.
        BigDecimal rest = new BigDecimal(amountStr);
        for (ChargeQueryUnpayE unpay : lstChargeUnpay) {
            // Each charge receives setting.clone(), carrying mode 1, type 1 and the full entered
            // amount, and then gets its own finalAmount.
            unpay.DiscountSetting = setting.clone();
            // Allocation is greedy in list order, and each charge receives at most its BillAmount.
            // For example, 150 over bills 100 and 80 gives 100 and 50, while 50 gives 50 and 0.
            BigDecimal part = rest.min(new BigDecimal("" + unpay.BillAmount));
            unpay.DiscountSetting.finalAmount = part.doubleValue();
            rest = rest.subtract(part);
        }
        if (listener != null) {
            listener.onSubmit(this);
        }
    }

    public interface OnActionListener {
        void onSubmit(Dialog dialog);
    }
}
