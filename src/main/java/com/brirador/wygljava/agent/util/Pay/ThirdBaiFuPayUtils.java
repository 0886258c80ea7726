/*
 * Takes card or scan payments, and reverses them, by launching an external POS payment app with an
 * explicit intent that carries a JSON transData extra. The app's answer comes back through
 * setOnActivityResult, matched by the PAY and REFUNDS request codes. Approved payments are first
 * synced to the server through the inherited submitPaySuccess, and only then reported to the
 * listener. Approved reversals go straight to the listener. pay stores the order in a field that
 * the later PAY result reads, so pay must run before its result arrives.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBaiFuPayUtils extends ThirdPayUtils {

    private final String TAG = "BaiFuPayUtils";

    /**
     * Request codes 49 and 50 let setOnActivityResult tell a payment result from a reversal
     * result; any other request code falls through the switch untouched.
     */
    public static final String PLUGIN_PKGNAME = "com.hxb.smartpos.bankpay";
    private static final String PLUGIN_CLASSNAME = "com.hxb.smartpos.bankpay.ui.MainActivity";
    private static final int PAY = 49;
    private static final int REFUNDS = 50;

    /**
     * Set only by pay and read by syncPay when the PAY result returns; refundsOrder does not touch
     * it.
     */
    private ChargePayOrderSubmitE payOrder;

    public ThirdBaiFuPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int activityResultCode, Intent data) {
        switch (requestCode) {
            case PAY:
            case REFUNDS:
                if (data != null) {
                    String appName = data.getStringExtra("appName");
                    String transId = data.getStringExtra("transId");
                    String resultCode = data.getStringExtra("resultCode");
                    String resultMsg = data.getStringExtra("resultMsg");

                    String transData = data.getStringExtra("transData");

                    StringBuilder builder = new StringBuilder();
                    builder.append("appName:" + appName + "\n");
                    builder.append("transId:" + transId + "\n");
                    builder.append("resultCode:" + resultCode + "\n");
                    builder.append("resultMsg:" + resultMsg + "\n");
                    builder.append("transData:" + transData + "\n");
                    Log.d(TAG, builder.toString());
                    LogCat.logOnServer(mActivity, "百富pos回传" + requestCode + "-" + resultCode, builder.toString());
                    // Success needs two checks: the outer resultCode "0" means the payment app
                    // finished the call, and the inner resCode "00" inside the transData JSON
                    // means the bank approved the transaction.
                    if ("0".equals(resultCode)) {
                        try {
                            // A transData value that is not valid JSON, or that lacks resCode,
                            // throws JSONException and lands in the generic callback-error branch
                            // below.
                            JSONObject jsonObject = new JSONObject(transData);
                            String resCode = jsonObject.getString("resCode");
                            if ("00".equals(resCode)) {
                                if (requestCode == PAY) {
                                    // Only payments are synced to the server before the listener
                                    // is told; reversals notify the listener directly.
                                    syncPay(jsonObject);
                                } else if (requestCode == REFUNDS && mListener != null) {
                                    mListener.onOrderRefundsSuccess();
                                }
                            } else {
                                // If resMsg is absent, getString throws, and the catch below shows
                                // the generic message instead.
                                toastShow(jsonObject.getString("resMsg"));
                                mListener.onActionCanceled();
                            }
                        } catch (JSONException e) {
                            toastShow("回调异常");
                            mListener.onActionCanceled();
                        }
                    } else {
                        // 交易失败
                        toastShow(resultMsg);
                        // Reached for any outer resultCode other than "0", including a missing
                        // one.
                        mListener.onActionCanceled();
                    }
                } else {
                    //交易失败
                    mListener.onActionCanceled();
                }
                break;
        }
    }

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;
        //Step1：构建Intent
        final Intent intent = new Intent();
        //Step2：设置组件名称
        //包名+类名
        intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
        //Step3：设置参数
        intent.putExtra("appName", "华夏银行收单应用");//设置appName

        final JSONObject transData = new JSONObject();
        try {
            // The amount is formatted by the inherited formatAmount against a twelve-zero pattern.
            // Receipt printing by the app is switched off for payments but switched on for
            // reversals.
            transData.put("amt", formatAmount(payOrder.PayAmount, "000000000000"));//金额
            transData.put("isNeedPrintReceipt", false);
        } catch (JSONException e) {
            // If a put fails, the intent is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }
        intent.putExtra("transData", transData.toString());
        safeRun(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "百富pos支付", transData);
                // Type 5 is a card sale and type 6 a scan payment. Both use the PAY request code,
                // so their results are handled the same way, and only the transId extra differs.
                if (payType == 5) {
                    intent.putExtra("transId", "消费");//消费
                    //Step4：启动插件服务项
                    mActivity.startActivityForResult(intent, PAY);//请求码
                } else if (payType == 6) {
                    intent.putExtra("transId", "扫码支付");//扫码支付
                    //Step4：启动插件服务项
                    mActivity.startActivityForResult(intent, PAY);//请求码
                } else {
                    // Any other payType only shows a toast, and the listener gets no callback.
                    toastShow("payType not supported");
                }
            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE payOrder) {

    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE payOrder) {
        //Step1：构建Intent
        final Intent i = new Intent();
        //Step2：设置组件名称
        //包名+类名
        i.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
        //Step3：设置参数
        i.putExtra("appName", "华夏银行收单应用");//设置appName
        String intentTransNo = "";
        String intentTransName = "";
        // 含有微信、支付宝
        if (!TextUtils.isEmpty(payOrder.PayTypeName) && (payOrder.PayTypeName.contains("微信") || payOrder.PayTypeName.contains("支付宝"))) {
            intentTransNo = "orgOrderNo";
            intentTransName = "扫码撤销";
        } else {
            intentTransNo = "orgTraceNo";
            intentTransName = "撤销";
        }
        final JSONObject transData = new JSONObject();
        try {
            transData.put(intentTransNo, payOrder.TransSerial);
            transData.put("isNeedPrintReceipt", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        i.putExtra("transData", transData.toString());
        i.putExtra("transId", intentTransName);

        safeRun(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "百富pos撤销", transData);
                //Step4：启动插件服务项
                mActivity.startActivityForResult(i, REFUNDS);//请求码
            }
        });
    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {
        // A null or empty list returns before any print count is fetched.
        if (lstOrder == null || lstOrder.isEmpty()) return;
        // The first order is used only to look up the print count, while the whole list is
        // printed.
        ChargePayOrderDetailE tag = lstOrder.get(0);
        final List<ChargePayOrderDetailE> finlLstOrder = lstOrder;
        getPrintCount(mActivity, tag, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {
                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByBaiFu(mActivity, finlLstOrder, false, printCount);
                hideLoading(10000L);
            }
        });
    }

    private void syncPay(JSONObject transData) {
        // The sync record is built from the order stored by pay. BillNo is the local order number,
        // and Remark keeps the app's full transData JSON.
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        orderSync.SquareTypeID = getSquareTypeID(transData);
        orderSync.BillNo = payOrder.OrderNo;
        orderSync.Remark = transData.toString();

        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                // The listener is called only from submitPaySuccess's callback, so it fires after
                // the sync step.
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    /**
     * Defaults to "111". A transName containing the first wallet keyword gives "112", and one
     * containing the second gives "113". If transName is missing, the default "111" is returned.
     */
    private String getSquareTypeID(JSONObject transData) {
        String squareTypeID = "111";
        try {
            String transName = transData.getString("transName");
            if (transName.contains("微信")) {
                squareTypeID = "112";
            } else if (transName.contains("支付宝")) {
                squareTypeID = "113";
            }
        } catch (JSONException e) {
        }
        return squareTypeID;
    }

    /**
     * Returns the merchantOrderNo field of transData, or null when the field is absent.
     */
    private String getBillNo(JSONObject transData, String billNo) {
        String merchantOrderNo = null;
        try {
            // 第三方单号
            merchantOrderNo = transData.getString("merchantOrderNo");
        } catch (JSONException e) {
        }
        return merchantOrderNo;
    }
}
