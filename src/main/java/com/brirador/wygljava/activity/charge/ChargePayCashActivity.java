/*
 * Takes a cash payment for the ChargePayOrderSubmitE passed as PayOrder. It shows the amount due
 * and updates the change as the user types the amount received. Confirm requires the received
 * amount to cover the amount rounded to two places, then disables the button. Without an order
 * number it first submits the order (5101), stores the returned OrderNo and then calls
 * submitCashPay; otherwise it calls submitCashPay directly. submitCashPay reports the cash payment
 * through ThirdPayUtils, and its callback returns the updated order to the caller.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdPayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.Date;
import java.util.List;

/**
 * 现金收款：输入实收金额、显示找零；确认后（无订单号时先下单 5101）提交现金支付结果，返回订单
 */
public class ChargePayCashActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;
    private TextView txvPayAmount;
    private EditText edtReceive;
    private TextView txvChange;
    private Button btnConfirm;

    /**
     * Must be present in the intent. Its OrderNo is filled in after 5101 when it was empty, and
     * the object is returned to the caller.
     */
    private ChargePayOrderSubmitE payOrder;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_cash;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("现金收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        txvPayAmount = (TextView) findViewById(R.id.txvPayAmount);
        edtReceive = (EditText) findViewById(R.id.edtReceive);
        txvChange = (TextView) findViewById(R.id.txvChange);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    protected void initData() {
        payOrder = (ChargePayOrderSubmitE) getIntent().getSerializableExtra("PayOrder");
        txvPayAmount.setText("¥" + Utils.getRound(payOrder.PayAmount, 2));
    }

    @Override
    protected void initListener() {
        edtReceive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares against the due amount rounded to two places. For example, receiving 20
                // against 12.5 shows 7.50, while receiving 10 gives a negative change and clears
                // the text.
                double change = getReceive() - Double.parseDouble(Utils.getRound(payOrder.PayAmount, 2));
                txvChange.setText(change >= 0 ? "¥" + Utils.getRound(change, 2) : "");
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rounded due amount as the change display, so the check and the
                // display always agree.
                if (getReceive() < Double.parseDouble(Utils.getRound(payOrder.PayAmount, 2))) {
                    toastShow("实收金额不足", Toast.LENGTH_SHORT);
                    return;
                }
                // Disabled to stop repeat submissions. It is re-enabled on any HTTP failure or
                // when no order number comes back.
                btnConfirm.setEnabled(false);
                if (TextUtils.isEmpty(payOrder.OrderNo)) {
                    submitOrder();
                } else {
                    submitCashPay();
                }
            }
        });
    }

    private double getReceive() {
        String str = edtReceive.getText().toString().trim();
        try {
            // Blank or unparseable input counts as 0, so neither the watcher nor the check throws.
            return TextUtils.isEmpty(str) ? 0 : Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submitOrder() {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_ChargePay bllOn = new B_ChargePay();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.submitOrderAndGetOrderNo(payOrder);
        mHttpTask.doRequest(requestBean);
    }

    private void submitCashPay() {
        // Built only after OrderNo is known, since both call paths guarantee it.
        ChargePayOrderSyncE orderSyncE = new ChargePayOrderSyncE(payOrder);
        //110：现金
        orderSyncE.SquareTypeID = "110";
        // Payment time is the device's current local time in yyyy-MM-dd HH:mm:ss.
        orderSyncE.PayDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        ThirdPayUtils.submitPaySuccess(mActivity, orderSyncE, new Runnable() {
            @Override
            public void run() {
                // The returned order carries any OrderNo assigned during this screen.
                Intent intent = new Intent();
                intent.putExtra("PayOrder", payOrder);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        if ("5101".equals(requestCode)) {
            List<JSONObject> record = responseData.Record;
            // Proceeds only when the first record carries a non-empty OrderNo; an empty or missing
            // record counts as failure.
            if (record != null && !record.isEmpty() && !TextUtils.isEmpty(record.get(0).getString("OrderNo"))) {
                payOrder.OrderNo = record.get(0).getString("OrderNo");
                submitCashPay();
            } else {
                btnConfirm.setEnabled(true);
                toastShow("订单生成失败!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String requestCode) {
        super.onHttpFailure(responseData, requestCode);
        // Re-enables confirm after any failed request, so the user can retry.
        btnConfirm.setEnabled(true);
    }

    @Override
    public void onHttpFinish() {
        // Closes the loading dialog opened by submitOrder once the request ends.
        dialogDismiss();
    }
}
