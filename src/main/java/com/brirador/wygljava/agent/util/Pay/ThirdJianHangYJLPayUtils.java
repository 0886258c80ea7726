/*
 * Runs card, scan-code and QR payments, voids and refunds, and lookups of uncertain orders through
 * an external bank acquiring app on the POS. Requests go out through startActivityForResult with a
 * JSON transData string, and setOnActivityResult decodes the returned extras by request code. The
 * field payOrder is set by each launching method and read again when the result arrives, so a
 * launch must happen before its result is handled. A successful card or scan payment goes through
 * syncPay, which builds a sync record, submits it and only then tells the listener. Refunds of
 * scan-code orders go to the backend over HttpTask instead of the bank app.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on mActivity, mListener, safeRun, toastShow, showLoading, hideLoading, formatAmount,
 * submitPaySuccess and getPrintCount from ThirdPayUtils.
 */
public class ThirdJianHangYJLPayUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdJianHangYJLPayUtils";

    /**
     * Request codes are passed to startActivityForResult and matched again in setOnActivityResult.
     * DETAIL (74) launches the order detail screen but has no case in the switch, so its result is
     * ignored here.
     */
    public static final int JIANHANG_REQUESTCODE_PAY = 71;//建行收单应用支付request code
    public static final int JIANHANG_REQUESTCODE_PAY_SCAN = 72;//建行收银应用聚合扫码支付request code
    public static final int JIANHANG_REQUESTCODE_QUERY = 73;//建行收银应用订单查询request code
    public static final int JIANHANG_REQUESTCODE_DETAIL = 74;//订单详情request code
    public static final int JIANHANG_REQUESTCODE_REFUND = 75;//建行收单应用撤销request code

    /**
     * startJianHangActivity names this package's MainActivity explicitly, so the intent can only
     * reach that app.
     */
    public static final String PLUGIN_PKGNAME = "com.symetor.smartpos.bankpay";

    public ThirdJianHangYJLPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every extra as a string; extras that are not strings log as null.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    LogUtil.d("Key=" + key + ", content=" + bundle.getString(key));
                }
            }
        }
        // An empty Intent stands in for a null result so the getStringExtra calls below return
        // null instead of failing. A null result therefore falls into the non-"0" branches.
        if (data == null) {
            data = new Intent();
        }
        switch (requestCode) {
            case JIANHANG_REQUESTCODE_PAY://建行POS支付request
                // Here the bank app's own "resultCode" extra is checked, not the activity
                // resultCode argument. "0" means transData was returned, and the JSON resCode "00"
                // inside it means the payment succeeded.
                String resultCode2 = data.getStringExtra("resultCode");
                if ("0".equals(resultCode2)) {
                    try {
                        String transData = data.getStringExtra("transData");
                        if (transData != null) {
                            JSONObject jsonObject = new JSONObject(transData);
                            LogCat.logOnServer(mActivity, "建行pos支付回调," + payOrder.OrderNo,jsonObject);
                            String resCode = jsonObject.getString("resCode");
                            if ("00".equals(resCode)) {// 交易成功
                                syncPay(jsonObject);
                            } else {
                                toastShow(jsonObject.getString("resMsg"));
                                mListener.onActionCanceled();
                            }
                        } else {
                            // Missing transData or unparseable JSON leaves the outcome unknown, so
                            // the order detail screen opens flagged as unusual instead of
                            // reporting success or cancel.
                            openUnusualDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        openUnusualDetail();
                    }
                } else {
                    LogCat.logOnServer(mActivity, "建行pos支付回调," + payOrder.OrderNo,"resultCode:" + resultCode2 + ",transData:null");
                    String resultMsg = data.getStringExtra("resultMsg");
                    // Only this exact message counts as a cancel. Any other failure is treated as
                    // uncertain and opens the detail screen.
                    if ("用户取消".equals(resultMsg)){
                        toastShow(resultMsg);
                        mListener.onActionCanceled();
                    }else{
                        openUnusualDetail();
                    }
                }
                break;
            case JIANHANG_REQUESTCODE_PAY_SCAN://建行POS聚合扫码支付request
                // The QR page is this app's own activity, so its activity result code decides the
                // outcome. No bank data exists here, so the sync record is built from payOrder
                // alone and is not sent through submitPaySuccess.
                if (resultCode == Activity.RESULT_OK) {
                    ChargePayOrderSyncE payOrderSync = new ChargePayOrderSyncE(payOrder);
                    mListener.onPaySuccess(payOrderSync);
                } else {
                    mListener.onActionCanceled();
                }
                break;
            case JIANHANG_REQUESTCODE_QUERY: // 建行POS查询request
                // On a query result, success syncs the payment the same way as a direct payment.
                // Failure only shows a toast, and a missing transData does nothing, so the
                // listener is not called in either case.
                String resultCode3 = data.getStringExtra("resultCode");
                if ("0".equals(resultCode3)) {
                    try {
                        String transData = data.getStringExtra("transData");
                        if (transData != null) {
                            JSONObject jsonObject = new JSONObject(transData);
                            LogCat.logOnServer(mActivity, "建行pos查询回调," + payOrder.OrderNo,jsonObject);
                            String resCode = jsonObject.getString("resCode");
                            if ("00".equals(resCode)) {// 交易成功
                                syncPay(jsonObject);
                            } else {
                                toastShow(jsonObject.getString("resMsg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogCat.logOnServer(mActivity, "建行pos查询回调," + payOrder.OrderNo,"resultCode:" + resultCode3 + ",transData:null");
                    toastShow(data.getStringExtra("resultMsg"));
                }
                break;
            //撤销订单
            case JIANHANG_REQUESTCODE_REFUND:
                // After a void or return, resCode "00" reports onOrderRefundsSuccess. If
                // resultCode is "0" but transData is absent, no listener callback is made.
                String resultCode4 = data.getStringExtra("resultCode");
                if ("0".equals(resultCode4)) {
                    try {
                        String transData =data.getStringExtra("transData");
                        if (transData != null) {
                            JSONObject jsonObject = new JSONObject(transData);
                            LogCat.logOnServer(mActivity, "建行pos撤销回调," + payOrder.OrderNo,jsonObject);
                            String resCode = jsonObject.getString("resCode");
                            if ("00".equals(resCode)) {// 交易成功
                                mListener.onOrderRefundsSuccess();
                            } else {
                                toastShow(jsonObject.getString("resMsg"));
                                mListener.onActionCanceled();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListener.onActionCanceled();
                    }
                } else {
                    toastShow(data.getStringExtra("resultMsg"));
                    mListener.onActionCanceled();
                }
                break;
        }
    }

    /**
     * Set by pay, refundsOrder and queryJianHangOrderStatus. The result handler, syncPay and
     * openUnusualDetail read its OrderNo.
     */
    private ChargePayOrderSubmitE payOrder;

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        // Kept so the later activity result can name the order and build the sync record.
        this.payOrder = payOrder;
        final JSONObject transData = new JSONObject();
        try {
            // 金额为12位字符串
            transData.put("amt", formatAmount(payOrder.PayAmount, "000000000000"));
            transData.put("orderNo", payOrder.OrderNo);
            // The same local order number goes in both keys. queryJianHangOrderStatus later looks
            // orders up by lsOrderNo.
            transData.put("lsOrderNo", payOrder.OrderNo);
            transData.put("projectTag", "ChargeEasyPay");

            // The JSON is built before safeRun, so a JSONException skips the launch entirely.
            safeRun(new Runnable() {
                @Override
                public void run() {
                    // Types 7 (card) and 9 (B-scans-C) both use the PAY request code, so their
                    // results are parsed by the same branch. Type 8 shows this app's own QR page.
                    if (payType == 7) {
                        // 建行pos刷卡支付，进入建行收单应用
                        LogCat.logOnServer(mActivity, "建行pos刷卡支付," + payOrder.OrderNo,transData);
                        startJianHangActivity("建行收单应用", "消费", transData, JIANHANG_REQUESTCODE_PAY);

                    } else if (payType == 9) {
                        // 建行pos B扫C支付，进入建行收单应用
                        LogCat.logOnServer(mActivity, "建行posB扫C支付," + payOrder.OrderNo,transData);
                        startJianHangActivity("建行收单应用", "聚合扫码支付", transData, JIANHANG_REQUESTCODE_PAY);

                    } else if (payType == 8) {
                        // 建行pos 进入扫码页面，显示二维码
                        Intent intent = new Intent(mActivity, ChargePayQrCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isJianHang", true);
                        bundle.putSerializable("PayOrder", payOrder);
                        intent.putExtras(bundle);
                        mActivity.startActivityForResult(intent, JIANHANG_REQUESTCODE_PAY_SCAN);
                    } else {
                        toastShow("payType not supported");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(ChargePayOrderDetailE orderDetail) {
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE orderDetail) {
        // A refund has no submitted order, so a fresh payOrder carrying only OrderNo lets the
        // result handler log it.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = orderDetail.OrderNo;

        try {
            //建行pos刷卡撤销
            if (orderDetail.PayTypeName.contains("卡")) {
                JSONObject jason = new JSONObject();
                // ThirdTransData is the JSON written by syncPay. A missing key or bad JSON throws
                // JSONException and ends in the 撤销失败 toast.
                jason.put("orgTraceNo", new JSONObject(orderDetail.ThirdTransData).getString("traceNo"));
                jason.put("projectTag", "ChargeEasyPay");

                LogCat.logOnServer(mActivity, "建行pos撤销," + payOrder.OrderNo,jason);
                startJianHangActivity("建行收单应用", "撤销", jason, JIANHANG_REQUESTCODE_REFUND);
            }else if (orderDetail.PayTypeName.contains("扫码")){
                // The backend refund takes the order number, the order amount rounded with two as
                // the place count, the precinct short name and the pay type.
                BaseRequestBean<B_ChargePay> requestBean = new BaseRequestBean<>();
                B_ChargePay bChargePay = new B_ChargePay();
                requestBean.t = bChargePay;
                //聚合扫码后台撤销订单
                requestBean.Data = bChargePay.doOrderRefundsJianHangYJL(payOrder.OrderNo,
                        Utils.getRound(orderDetail.OrderAmount, 2),
                        orderDetail.PrecinctShortName,
                        orderDetail.PayType);
                showLoading(mActivity, "正在提交操作结果...");
                HttpTask task = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {

                    @Override
                    public void onHttpFinish() {
                        hideLoading(500);
                    }

                    @Override
                    public void onHttpSuccess(BaseResponseData responseBean, String msg) {
                        hideLoading(500);
                        //退款成功
                        mListener.OnBackgroundRefundsSuccess();
                    }

                    @Override
                    public void onHttpFailure(BaseResponseData responseBean, String msg) {
                        //退款失败
                        toastShow(responseBean.NWErrMsg);
                        mListener.onActionCanceled();
                    }
                });
                task.doRequest(requestBean);
            }else {
                //建行pos 聚合扫码退货
                JSONObject jason = new JSONObject();
                // A return needs the original amt and wxAliPayOrderNo. syncPay stores the latter
                // only when the bank reply had it, so its absence throws and shows 撤销失败.
                JSONObject jsonObject = new JSONObject(orderDetail.ThirdTransData);
                jason.put("amt", jsonObject.getString("amt"));
                jason.put("qrCodeParam", jsonObject.getString("wxAliPayOrderNo"));
                jason.put("projectTag", "ChargeEasyPay");

                LogCat.logOnServer(mActivity, "建行pos撤销," + payOrder.OrderNo,jason);
                startJianHangActivity("建行收单应用", "聚合扫码退货", jason, JIANHANG_REQUESTCODE_REFUND);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("撤销失败");
        }

    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {

        // A null or empty list prints nothing and skips the device login.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }
        //登录
        CCBDeviceHelper.getInstance().login();

        // The print count is fetched for the first order only, and the whole list is printed that
        // many times.
        ChargePayOrderDetailE orderDetail = lstOrder.get(0);
        getPrintCount(mActivity, orderDetail, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {
                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByJianHang(mActivity, lstOrder, false, printCount);
                // The loading indicator is hidden with 8000 as its delay, against 500 after
                // network calls.
                hideLoading(8000);
            }
        });
    }

    private void openUnusualDetail() {
        // The detail screen gets the order number and the IsUnusual flag, under the DETAIL request
        // code.
        Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
        intent.putExtra("OrderNo", payOrder.OrderNo);
        intent.putExtra("IsUnusual", true);
        mActivity.startActivityForResult(intent, JIANHANG_REQUESTCODE_DETAIL);
    }

    /**
     * 启动建行收单应用
     *
     * @param appName     应用名称
     * @param transId     交易类型
     * @param transData   交易参数
     * @param requestCode request code
     */
    private void startJianHangActivity(String appName, String transId, JSONObject transData, int requestCode) {
        // appName and transId select the operation in the bank app. The parameters travel as one
        // JSON string under "transData".
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, "com.symetor.smartpos.bankpay.ui.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        bundle.putString("transId", transId);
        bundle.putString("transData", transData.toString());
        LogUtil.d(bundle.toString());
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the sync record from the bank reply and submits it. The listener hears onPaySuccess
     * only from submitPaySuccess's completion runnable.
     */
    private void syncPay(JSONObject jsonObject) {
        final ChargePayOrderSyncE payOrderSync = new ChargePayOrderSyncE(payOrder);

        // If traceNo or amt is missing, the JSONException skips the remaining fields, but the
        // record is still submitted with the values it already had.
        try {
            String traceNo = jsonObject.getString("traceNo");
            String amt = jsonObject.getString("amt");

            payOrderSync.SquareTypeID = getSquareTypeID(jsonObject);
            payOrderSync.BillNo = traceNo;
            payOrderSync.PayDate = getPayDate(jsonObject, payOrderSync.PayDate);
            payOrderSync.Remark = jsonObject.toString();
            // Builds by hand the JSON that refundsOrder later parses. For example, traceNo 000123
            // and amt 000000000100 give {"traceNo":"000123","amt":"000000000100"}.
            payOrderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\",\"amt\":\"" + amt + "\"}";

            // Scan-code payments also keep wxAliPayOrderNo, which the return path in refundsOrder
            // requires.
            if (jsonObject.has("wxAliPayOrderNo")) {
                payOrderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\",\"amt\":\"" + amt + "\",\"wxAliPayOrderNo\":\"" + jsonObject.getString("wxAliPayOrderNo") + "\"}";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitPaySuccess(mActivity, payOrderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(payOrderSync);
            }
        });
    }

    private String getSquareTypeID(JSONObject jsonObject) {
        // Defaults to 111 (card). A payChannel containing CHANNEL_WEPAY gives 112, one containing
        // CHANNEL_ALIPAY gives 113, and a missing payChannel keeps 111.
        String str = "111";//刷卡
        try {
            String payChannel = jsonObject.getString("payChannel");
            if (payChannel.contains("CHANNEL_WEPAY")) {
                str = "112";
            } else if (payChannel.contains("CHANNEL_ALIPAY")) {
                str = "113";
            }
        } catch (JSONException e) {
        }
        return str;
    }

    private String getPayDate(JSONObject jsonObject, String payDate) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String str = payDate;

        try {
            // A missing transDate or transTime throws, which the catch absorbs, so the given
            // payDate is returned unchanged.
            String date = jsonObject.getString("transDate");
            String time = jsonObject.getString("transTime");
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
                return str;
            }
            // transDate carries month and day only, so the current device year is prefixed. For
            // example, 0315 with 142530 becomes year+"0315 142530" and is reformatted to
            // year-03-15 14:25:30.
            str = year + date + " " + time;

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd HHmmss");
            // If parsing fails, the catch returns the concatenated string as it stands, not the
            // original payDate.
            Date dt = sdf1.parse(str);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str = sdf2.format(dt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 查询异常订单
     *
     * @param orderNo 该参数为本地记录的订单号
     */
    public void queryJianHangOrderStatus(Activity mActivity, String orderNo) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A fresh payOrder with the order number and stored precinct name lets the QUERY
            // result branch sync it. The lookup uses lsOrderNo, the key pay sent.
            payOrder = new ChargePayOrderSubmitE();
            payOrder.OrderNo = orderNo;
            payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();

            jsonObject.put("lsOrderNo", orderNo);
            jsonObject.put("projectTag", "ChargeEasyPay");

            // The Activity parameter is used only for this log. The launch and its result go
            // through the inherited mActivity.
            LogCat.logOnServer(mActivity, "建行pos订单查询," , jsonObject);
            startJianHangActivity("建行收单应用", "聚合支付异常订单查询", jsonObject, JIANHANG_REQUESTCODE_QUERY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
