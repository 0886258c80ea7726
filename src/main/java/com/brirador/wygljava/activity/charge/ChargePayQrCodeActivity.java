/*
 * Shows the amount and a payment QR code for an order passed in the launching intent, then lets
 * the operator check whether it has been paid. When isJianHang or isWYGL is set, initData requests
 * the QR content from the server and draws it locally once the response arrives. Otherwise an
 * image URL held in Dynamic_id is loaded with Glide. The QR request and the status query both go
 * through the shared mHttpTask, and onHttpSuccess tells them apart by request code. A confirmed
 * payment returns the same order to the caller with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

/**
 * 付款码收款：显示订单的支付二维码，付款人扫码支付后查询支付结果，已支付则返回订单
 * （建行、物业平台的二维码由服务端生成）
 */
public class ChargePayQrCodeActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;
    private TextView txvPayAmount;
    private ImageView imvQrCode;
    private Button btnQuery;

    private ChargePayOrderSubmitE payOrder;
    /**
     * Read once from the intent in initData. Both the initial QR request and every later status
     * query depend on these flags.
     */
    private boolean isJianHang, isWYGL;
    private B_ChargePay bllOn;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_qr_code;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("扫码支付");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        txvPayAmount = (TextView) findViewById(R.id.txvPayAmount);
        imvQrCode = (ImageView) findViewById(R.id.imvQrCode);
        btnQuery = (Button) findViewById(R.id.btnQuery);
    }

    @Override
    protected void initData() {
        // The intent must carry extras with a serializable "PayOrder". The other keys are read
        // only by the mode that needs them.
        Bundle extras = getIntent().getExtras();
        payOrder = (ChargePayOrderSubmitE) extras.getSerializable("PayOrder");
        isJianHang = extras.getBoolean("isJianHang", false);
        isWYGL = extras.getBoolean("isWYGL", false);
        bllOn = new B_ChargePay();
        txvPayAmount.setText("¥" + Utils.getRound(payOrder.PayAmount, 2));

        // If both flags are set, isJianHang takes precedence for the QR request, and it also
        // decides the status query below.
        if (isJianHang || isWYGL) {
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.t = bllOn;
            if (isJianHang) {
                // Merchant, POS, branch and Pub values come straight from the extras. The amount
                // goes through Utils.getRound(…, 2), while the WYGL branch passes the raw
                // PayAmount.
                requestBean.Data = bllOn.scanQrCodePay(extras.getString("MerchantID"), extras.getString("PosID"),
                        extras.getString("BranchID"), extras.getString("Pub"), payOrder.OrderNo,
                        Utils.getRound(payOrder.PayAmount, 2), "", "");
            } else {
                // The WYGL mode needs a serializable "ChargePayConfigE" and a "PayType" string in
                // the extras.
                requestBean.Data = bllOn.scanQrCodePayWygl((ChargePayConfigE) extras.getSerializable("ChargePayConfigE"),
                        extras.getString("PayType"), payOrder.PayAmount, payOrder.OrderNo);
            }
            showLoadingMessage();
            mHttpTask.doRequest(requestBean);
        } else if (!TextUtils.isEmpty(payOrder.Dynamic_id)) {
            Glide.with(this).load(payOrder.Dynamic_id).into(imvQrCode);
        }
    }

    @Override
    protected void initListener() {
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRequestBean requestBean = new BaseRequestBean();
                requestBean.t = bllOn;
                // The query type depends only on isJianHang. The WYGL mode and the plain mode both
                // use checkOrderIsPaySuccess with the precinct short name.
                requestBean.Data = isJianHang ? bllOn.queryOrderStatus(payOrder.OrderNo)
                        : bllOn.checkOrderIsPaySuccess(payOrder.OrderNo, payOrder.PrecinctShortName);
                showLoadingMessage();
                mHttpTask.doRequest(requestBean);
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        List<JSONObject> record = responseData.Record;
        // first is null when Record is missing or empty, so both branches below treat that case as
        // failure instead of indexing into the list.
        JSONObject first = record == null || record.isEmpty() ? null : record.get(0);
        // These two codes carry the QR content. A response with no non-empty QrCode shows a
        // failure toast. Otherwise the code is rendered at 220 dp.
        if ("5103CCB".equals(requestCode) || "5106PAY".equals(requestCode)) {
            String qrCode = first == null ? null : first.getString("QrCode");
            if (TextUtils.isEmpty(qrCode)) {
                toastShow("获取支付二维码失败", Toast.LENGTH_SHORT);
            } else {
                imvQrCode.setImageBitmap(BitmapUtils.getBitmapFromQrCodeStr(qrCode, Utils.dp2px(this, 220)));
            }
        } else if ("5104".equals(requestCode) || "5104CCB".equals(requestCode)) {
            // Only a Return_code of "10000" in the first record counts as paid. Anything else,
            // including an empty record list, shows "not paid yet" and keeps the screen open for
            // another query. Other request codes are ignored.
            if (first != null && "10000".equals(first.getString("Return_code"))) {
                Intent intent = new Intent();
                intent.putExtra("PayOrder", payOrder);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toastShow("尚未支付", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFinish() {
        dialogDismiss();
    }
}
