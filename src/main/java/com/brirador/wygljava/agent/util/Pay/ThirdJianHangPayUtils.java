/*
 * Runs four payment flows. A card sale goes through an external POS app, launched with an auth
 * code signed over its JSON request. A merchant-scans-customer payment uses the in-app scanner and
 * then a server request. A customer-scans-merchant payment is handed to a QR code activity.
 * Refunds go either through the POS app for card orders or through a server refund call. pay and
 * refundsOrder both load pay config type 3 first and act only inside its success callback. pay
 * copies the merchant fields into this object. setOnActivityResult dispatches on request codes 71
 * to 74 and reads the order and fields stored earlier, so one of those two methods must run before
 * any result arrives. Approved card payments are synced through submitPaySuccess before the
 * listener hears of them.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.symetor.smartpos.clientauth.AuthHelper;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.xkw.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdJianHangPayUtils extends ThirdPayUtils {

    private static final String TAG = "ThirdJianHangPayUtils";

    /**
     * SquareTypeID written by syncPay(JSONObject) for card payments.
     */
    public final String SQUARETYPEID_CARD = "111";

    /**
     * Public request codes; setOnActivityResult picks its branch by matching these values.
     */
    public static final int JIANHANG_REQUESTCODE_PAY_CARD = 71;
    public static final int JIANHANG_REQUESTCODE_PAY_SCAN = 72;
    public static final int JIANHANG_REQUESTCODE_PAY_BE_SCAN = 73;
    public static final int JIANHANG_REQUESTCODE_REFUND = 74;

    public static final String PLUGIN_PKGNAME = "com.symetor.smartpos.bankpay";

    //签名验签秘钥
    private final String TESTKEY = "YOUR_CCB_AUTH_KEY";

    /**
     * pay sets this to the full order, while refundsOrder replaces it with a shell holding only
     * OrderNo. Result handlers and startJianHangActivity read its OrderNo, so it must be set
     * before either runs.
     */
    private ChargePayOrderSubmitE payOrder;

    /**
     * Filled from the pay config in pay. They feed the merchant-scans-customer server request and
     * are passed to the QR activity. refundsOrder reads the config directly and leaves these
     * unchanged.
     */
    private String MerchantID, BranchID, PosID, Pub;

    public ThirdJianHangPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result is replaced with an empty Intent, so every getStringExtra below returns
        // null and the flow falls into the failure branches instead of dereferencing null.
        if (data == null) {
            data = new Intent();
        }
        switch (requestCode) {
            case JIANHANG_REQUESTCODE_PAY_CARD:
                String resultCode_Card = data.getStringExtra("resultCode");
                // Approval needs the outer resultCode "0" from the app and then resCode "00"
                // inside its transData JSON.
                if ("0".equals(resultCode_Card)) {
                    try {
                        String transData = data.getStringExtra("transData");
                        if (transData != null) {
                            JSONObject obj = new JSONObject(transData);
                            LogCat.logOnServer(mActivity, "建行pos刷卡支付回调," + payOrder.OrderNo, obj);
                            if ("00".equals(obj.getString("resCode"))) {
                                syncPay(obj);
                            } else {
                                toastShow(obj.getString("resMsg"));
                                mListener.onActionCanceled();
                            }
                        } else {
                            // The app reported completion but sent no details, so the payment is
                            // reported as unstable rather than cancelled. Unparsable JSON below is
                            // treated the same way.
                            mListener.onPayUnstable(new ChargePayOrderSyncE(payOrder));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListener.onPayUnstable(new ChargePayOrderSyncE(payOrder));
                    }
                } else {
                    LogCat.logOnServer(mActivity, "建行pos刷卡支付回调," + payOrder.OrderNo, "resultCode:" + resultCode_Card + "," + "transData:" + null);
                    toastShow(data.getStringExtra("resultMsg"));
                    mListener.onActionCanceled();
                }
                break;
            case JIANHANG_REQUESTCODE_PAY_SCAN:
                // For the QR activity flow, RESULT_OK alone counts as success. No server sync
                // happens here, and the listener gets a sync record built straight from the stored
                // order.
                if (resultCode == Activity.RESULT_OK) {
                    final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
                    mListener.onPaySuccess(orderSync);
                } else {
                    mListener.onActionCanceled();
                }
                break;
            case JIANHANG_REQUESTCODE_PAY_BE_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner activity returns the customer's code in the "result" extra.
                    String oriBarCode = data.getStringExtra("result");

                    BaseRequestBean requestBean = new BaseRequestBean<>();
                    B_ChargePay chargePay = new B_ChargePay();
                    requestBean.t = chargePay;
                    // The amount is sent as a plain string built from PayAmount, not in the
                    // twelve-digit format used for the POS app. The three trailing arguments are
                    // empty strings.
                    requestBean.Data = chargePay.beScanQrCodePay(MerchantID, PosID, BranchID, Pub,
                            payOrder.OrderNo, oriBarCode, "" + payOrder.PayAmount,
                            "", "", "");
                    LogCat.logOnServer(mActivity, "建行posB扫C支付," + payOrder.OrderNo, requestBean.Data);
                    showLoading(mActivity, "正在提交操作结果...");
                    HttpTask task = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {

                        @Override
                        public void onHttpSuccess(BaseResponseData responseData, String method) {
                        }

                        @Override
                        public void onHttpFailure(BaseResponseData responseData, String method) {
                        }

                        // The success and failure callbacks are empty, so this finish callback is
                        // the only reaction. It always reports the payment as unstable, whatever
                        // the server answered.
                        @Override
                        public void onHttpFinish() {
                            hideLoading(500L);
                            final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
                            mListener.onPayUnstable(orderSync);
                        }
                    });
                    task.doRequest(requestBean);
                } else {
                    mListener.onActionCanceled();
                }
                break;
            case JIANHANG_REQUESTCODE_REFUND:
                String resultCodeRefund = data.getStringExtra("resultCode");
                // Same two-level check as card payment. A JSON error here cancels the action
                // instead of reporting it as unstable.
                if ("0".equals(resultCodeRefund)) {
                    try {
                        String transData = data.getStringExtra("transData");
                        if (transData != null) {
                            JSONObject obj = new JSONObject(transData);
                            LogCat.logOnServer(mActivity, "建行pos撤销回调," + payOrder.OrderNo, obj);
                            if ("00".equals(obj.getString("resCode"))) {
                                mListener.onOrderRefundsSuccess();
                            } else {
                                toastShow(obj.getString("resMsg"));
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

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;

        // Config type 3 is loaded first, and nothing is launched unless it loads.
        getPayConfig(mActivity, 3, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE payConfig) {
                // Stored on the object because the merchant-scans-customer result handler and the
                // QR activity bundle need them later.
                MerchantID = payConfig.CCB_MerchantID;
                BranchID = payConfig.CCB_BranchID;
                PosID = payConfig.CCB_PosID;
                Pub = payConfig.CCB_Pub;
                final JSONObject transData = new JSONObject();
                try {
                    transData.put("amt", formatAmount(payOrder.PayAmount, "000000000000"));//金额
                    // orderNo and lsOrderNo both carry the local order number, and syncPay later
                    // reads lsOrderNo back from the app's reply as BillNo.
                    transData.put("orderNo", payOrder.OrderNo);
                    transData.put("lsOrderNo", payOrder.OrderNo);
                    transData.put("isNeedPrintReceipt", true);
                    // The launch is inside the try block, so if any put above throws, no activity
                    // is started at all.
                    safeRun(new Runnable() {
                        @Override
                        public void run() {
                            // payType 7 launches the card sale in the POS app, 9 opens the scanner
                            // for merchant-scans-customer, and 8 opens the QR activity with the
                            // merchant fields in its bundle. Any other type only shows a toast.
                            if (payType == 7) {//建行(刷卡)支付
                                startJianHangActivity("建行收单应用", "消费", transData, JIANHANG_REQUESTCODE_PAY_CARD);
                            } else if (payType == 9) {//扫一扫支付
                                Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
                                // 请求码为JIANHANG_REQUESTCODE_PAY_BE_SCAN
                                mActivity.startActivityForResult(intent, JIANHANG_REQUESTCODE_PAY_BE_SCAN);
                            } else if (payType == 8) {//C扫B
                                Intent intent = new Intent(mActivity, ChargePayQrCodeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isJianHang", true);//是jianhangzhifu
                                bundle.putSerializable("PayOrder", payOrder);
                                bundle.putString("MerchantID", MerchantID);
                                bundle.putString("BranchID", BranchID);
                                bundle.putString("PosID", PosID);
                                bundle.putString("Pub", Pub);

                                intent.putExtras(bundle);
                                // 请求码为JIANHANG_REQUESTCODE_PAY_SCAN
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

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE payOrder) {

    }

    @Override
    public void refundsOrder(final ChargePayOrderDetailE payOrder) {
        // A shell order holding only OrderNo is built, because startJianHangActivity, the result
        // logging and the server refund all read this.payOrder.OrderNo.
        this.payOrder = new ChargePayOrderSubmitE();
        this.payOrder.OrderNo = payOrder.OrderNo;
        getPayConfig(mActivity, 3, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(final ChargePayConfigE payConfig) {
                // A type name containing the card keyword is reversed in the POS app, using the
                // traceNo that syncPay saved into ThirdTransData at payment time. Any other type
                // is refunded through a server call.
                if (payOrder.PayTypeName.contains("卡")) {
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject transData = new JSONObject(payOrder.ThirdTransData);
                        // If ThirdTransData is not valid JSON or lacks traceNo, the result is a
                        // toast only, with no listener callback.
                        object.put("orgTraceNo", transData.getString("traceNo"));
                        startJianHangActivity("建行收单应用", "撤销", object, JIANHANG_REQUESTCODE_REFUND);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastShow("撤销失败");
                    }
                } else {
                    BaseRequestBean requestBean = new BaseRequestBean<>();
                    B_ChargePay chargePay = new B_ChargePay();
                    requestBean.t = chargePay;
                    // The server refund uses the config's user credentials, and the order amount
                    // rounded to two decimals.
                    requestBean.Data = chargePay.doOrderRefundsJianHang(payConfig.CCB_MerchantID, payConfig.CCB_UserID,
                            payConfig.CCB_UserPassword, ThirdJianHangPayUtils.this.payOrder.OrderNo, Utils.getRound(payOrder.OrderAmount, 2));

                    HttpTask task = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
                        @Override
                        public void onHttpSuccess(BaseResponseData responseData, String method) {
                            mListener.onOrderRefundsSuccess();
                        }

                        @Override
                        public void onHttpFailure(BaseResponseData responseData, String method) {
                            // The network error message from the response is shown before the
                            // action is reported as cancelled.
                            toastShow(responseData.NWErrMsg);
                            mListener.onActionCanceled();
                        }

                        @Override
                        public void onHttpFinish() {

                        }
                    });
                    task.doRequest(requestBean);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {
        if (lstOrder == null || lstOrder.isEmpty()) return;
        // The device helper login runs before the print count is fetched and printing starts.
        CCBDeviceHelper.getInstance().login();
        // Only the first order decides the print count; the whole list is printed.
        ChargePayOrderDetailE tag = lstOrder.get(0);
        final List<ChargePayOrderDetailE> finalLstOrder = lstOrder;
        getPrintCount(mActivity, tag, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {
                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByJianHang(mActivity, finalLstOrder, false, printCount);

                hideLoading(8000L);
            }
        });
    }

    /**
     * The auth code is computed over transData.toString(), and that same serialized JSON is sent
     * as the transData extra. Element 0 of the returned array is sent as authCode and element 1 as
     * authIndex.
     */
    private void startJianHangActivity(String appName, String activityName, JSONObject transData, int requestCode) {
        AuthHelper.init(mActivity, TESTKEY);
        String[] authCode = AuthHelper.getAuthCode(mActivity, transData.toString());

        LogCat.logOnServer(mActivity, "建行pos" + activityName + "," + payOrder.OrderNo + "," + authCode[0] + "," + authCode[1], transData);

        Intent intent = new Intent();
        //包名+类名
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, "com.symetor.smartpos.bankpay.ui.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        bundle.putString("transId", activityName);
        bundle.putString("transData", transData.toString());
        bundle.putString("authCode", authCode[0]);
        bundle.putString("authIndex", authCode[1]);

        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * traceNo is read first, so if it is missing the JSONException skips every field assignment.
     * submitPaySuccess still runs with the values that ChargePayOrderSyncE's constructor set.
     */
    private void syncPay(JSONObject transData) {
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        try {
            String traceNo = transData.getString("traceNo");

            orderSync.SquareTypeID = SQUARETYPEID_CARD;
            orderSync.BillNo = transData.getString("lsOrderNo");
            orderSync.PayDate = getPayDate(transData, orderSync.PayDate);
            orderSync.Remark = transData.toString();
            // Only traceNo is kept in ThirdTransData, as a one-field JSON object that refundsOrder
            // parses later to build the card reversal.
            orderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\"}";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    private void syncPay(String oriBarCode, String Type) {
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        if ("2".equals(Type)) {
            orderSync.SquareTypeID = "112";
        } else if ("3".equals(Type)) {
            orderSync.SquareTypeID = "113";
        }
        orderSync.BillNo = oriBarCode;
        orderSync.PayDate = DataUtils.getNowToFormatLong();
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    /**
     * The current year is prefixed to transDate (month and day) and transTime. For example, with
     * year Y, "0315" and "142530" become "Y0315 142530", which is reformatted as "Y-03-15
     * 14:25:30".
     */
    private String getPayDate(JSONObject transData, String payDate) {
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String date = transData.getString("transDate");
            String time = transData.getString("transTime");
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                String str = year + date + " " + time;
                // falls back to the unparsed date string if parsing fails
                payDate = str;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
                Date dataDate = formatter.parse(str);
                payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dataDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payDate;
    }
}
