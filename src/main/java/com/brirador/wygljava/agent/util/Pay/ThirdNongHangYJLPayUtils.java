/*
 * Runs card and scan-code payments through an external cashier app by launching its TransInterface
 * activity with a JSON request, then finishes them with the shared base-class helpers. pay stores
 * the order in payOrder and launches a sale. When the pay request code comes back,
 * setOnActivityResult waits out the base countdown and reports the stored order as unstable, not
 * as confirmed. queryNongHangYJLOrderStatus replaces payOrder with a stub and asks the server for
 * the transaction, and syncPay maps the answer into a sync entity and submits it before reporting
 * success. Refunds go to the server rather than the cashier app, and printing sends two separate
 * print intents five seconds apart.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSyncPayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ThirdNongHangYJLPayUtils extends ThirdPayUtils {

    /**
     * Package of the external cashier app; startNongHangActivity also builds the target class name
     * from it, so changing this value moves both.
     */
    public static final String PLUGIN_PKGNAME = "com.echase.cashier";
    /**
     * Request codes for startActivityForResult. setOnActivityResult switches only on the pay code,
     * so results returned under any other code fall through and are dropped.
     */
    public static final int NONGHANG_REQUESTCODE_PAY = 71;
    public static final int NONGHANG_REQUESTCODE_REFUND = 72;
    public static final int NONGHANG_REQUESTCODE_PRINT = 73;
    public static final int NONGHANG_REQUESTCODE_QUERY = 74;
    public static final int NONGHANG_REQUESTCODE_DETAIL = 75;
    public static final int NONGHANG_REQUESTCODE_REPRINT = 76;
    public static final String TAG = "ThirdNongHangYJLPayUtils";
    /**
     * Order of the payment in progress, set by pay or rebuilt by queryNongHangYJLOrderStatus. Both
     * result paths build their ChargePayOrderSyncE from it, so it must be set before a result
     * arrives.
     */
    private ChargePayOrderSubmitE payOrder;

    public ThirdNongHangYJLPayUtils(Activity context) {
        super(context);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NONGHANG_REQUESTCODE_PAY: {  //支付回调
                waitPaySuccess(new Runnable() {
                    @Override
                    public void run() {
                        final ChargePayOrderSyncE orderSyncE = new ChargePayOrderSyncE(payOrder);
                        mListener.onPayUnstable(orderSyncE);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;
        final HashMap transData = new HashMap();
        // The amount is sent in cents, padded to twelve digits: a PayAmount of 12.5 becomes 1250
        // in formatAmount and prints as 000000001250 under this pattern.
        transData.put("amount", formatAmount(payOrder.PayAmount, "000000000000"));
        transData.put("cashierID", payOrder.OrderNo);

        // safeRun turns any exception thrown while building or launching the request into a toast
        // instead of a crash.
        safeRun(new Runnable() {
            @Override
            public void run() {
                // payType 5 and 6 map to the two transID values this class sends. Any other type
                // shows a toast and launches nothing, so no result callback follows.
                if (payType == 5) {
                    transData.put("transID", "消费");
                } else if (payType == 6) {
                    transData.put("transID", "收款扫码");
                } else {
                    toastShow("payType not supported");
                    return;
                }

                LogCat.logOnServer(mActivity, "农行pos支付," + payOrder.OrderNo, new JSONObject(transData));
                startNongHangActivity(mActivity, "sale", transData, NONGHANG_REQUESTCODE_PAY);
            }
        });
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE orderDetailE) {
        BaseRequestBean requestBean = new BaseRequestBean();
        B_ChargePay b_chargePay = new B_ChargePay();
        requestBean.t = b_chargePay;
        requestBean.Data = b_chargePay.doOrderRefundsNongHang(
                orderDetailE.OrderNo
                , orderDetailE.OrderAmount
                , TextUtils.isEmpty(orderDetailE.PrecinctShortName) ? orderDetailE.PrecinctName : orderDetailE.PrecinctShortName
                , orderDetailE.PayType
                , orderDetailE.OrderPayTime);

        new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData response, String debugMsg) {
                // Needs a listener set through setThirdOnPayListener. A failure below only toasts
                // and does not notify the listener.
                mListener.onOrderRefundsSuccess();
            }

            @Override
            public void onHttpFinish() {

            }

            @Override
            public void onHttpFailure(BaseResponseData response, String errMsg) {
                toastShow(response.NWErrMsg);
            }
        }).doRequest(requestBean);
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE orderDetailE) {

    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }
        final ChargePayOrderDetailE orderDetailE = lstOrder.get(0);
        getPrintCount(mActivity, orderDetailE, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {
                // The HUD stays up across both print launches and is dismissed by hideLoading at
                // the end of the delayed runnable.
                showLoading(mActivity, "打印中");
                HashMap transData = new HashMap();
                transData.put("string", PrinterTemplate.printOwnerPayOrderByNongHangYJL(lstOrder, false, printCount));
                startNongHangActivity(mActivity, "printString", transData, NONGHANG_REQUESTCODE_PRINT);
                // The second copy reuses the same transData map and goes out five seconds after
                // the first. The HUD closes two seconds after that, about seven seconds from the
                // first launch.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String content = PrinterTemplate.printOwnerPayOrderByNongHangYJL(lstOrder, true, printCount);
                        transData.put("string", content);
                        startNongHangActivity(mActivity, "printString", transData, NONGHANG_REQUESTCODE_PRINT);
                        hideLoading(2000);
                    }
                }, 5000); //打印两联分开打印
            }
        });
    }

    @SuppressLint("LongLogTag")
    public static void startNongHangActivity(Activity context, String requestType, HashMap data, int requestCode) {
        Intent intent = new Intent();
        // 要启动的APP包名和类名
        ComponentName componentName = new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".ui.activity.TransInterface");
        intent.setComponent(componentName);

        //JSON解析
        JSONObject jsonObject = new JSONObject(data);
        Log.d(TAG, jsonObject.toString());

        // 业务操作请求类型
        intent.putExtra("requestType", requestType);
        // 业务操作所需参数
        intent.putExtra("requestData", jsonObject.toString());
        // 启动操作
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 查询交易
     *
     * @param orderNo
     */
    public void queryNongHangYJLOrderStatus(String orderNo) {
        // payOrder is rebuilt from just the order number and the stored precinct name, because
        // syncPay builds its sync entity from this field.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = orderNo;
        payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();

        BaseRequestBean requestBean = new BaseRequestBean();
        B_ChargePay b_order = new B_ChargePay();
        requestBean.t = b_order;
        requestBean.Data = b_order.queryNongHangYJLOrderStatus(orderNo);
        new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData response, String debugMsg) {
                // Only the first record is used. A null or empty list ends without any listener
                // call.
                List recordList = response.Record;

                if (null != recordList && !recordList.isEmpty()) {
                    com.alibaba.fastjson.JSONObject record = (com.alibaba.fastjson.JSONObject) recordList.get(0);

                    // Converts the fastjson object back to text and parses it into ChargeSyncPayE.
                    ChargeSyncPayE orderDetailE = JSON.parseObject(record.toString(), ChargeSyncPayE.class);

                    syncPay(orderDetailE);
                }
            }

            @Override
            public void onHttpFinish() {
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String errMsg) {
                // A failed query toasts the server message and, if a listener is set, reports
                // onActionCanceled.
                toastShow(response.NWErrMsg);
                if (null != mListener) {
                    mListener.onActionCanceled();
                }
            }
        }).doRequest(requestBean);
    }

    /**
     * Fills square type, bill number and pay date from the server's payment record, and puts the
     * record's toString into Remark. If a getter throws, the fields after it keep whatever the
     * constructor set, and the sync is still submitted.
     */
    private void syncPay(ChargeSyncPayE chargeSyncPayE) {

        ChargePayOrderSyncE orderSyncE = new ChargePayOrderSyncE(payOrder);

        try {
            orderSyncE.SquareTypeID = getSquareTypeID(chargeSyncPayE);
            orderSyncE.BillNo = chargeSyncPayE.getTrxPayment().getOrderNo();
            orderSyncE.PayDate = getPayDate(chargeSyncPayE);

            orderSyncE.Remark = chargeSyncPayE.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // submitPaySuccess calls this runnable both in onFinish and in its catch, so onPaySuccess
        // follows whether or not the submit succeeded.
        submitPaySuccess(mActivity, orderSyncE, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSyncE);
            }
        });
    }

    /***
     * 获取收费方式
     *
     * @param orderStatusE
     * @return
     */
    private String getSquareTypeID(ChargeSyncPayE orderStatusE) {
        // The default is 111. A pay type ID containing WX gives 112, and one containing ALI gives
        // 113; for example, ALI_QR gives 113. A null payment or pay type ID is swallowed and
        // leaves 111.
        String squareTypeID = "111";
        try {
            String payTypeID = orderStatusE.getTrxPayment().getPayTypeID();

            if (payTypeID.contains("WX")) { //微信支付
                squareTypeID = "112";
            } else if (payTypeID.contains("ALI")) { //支付宝支付
                squareTypeID = "113";
            }
        } catch (Exception ex) {

        }

        return squareTypeID;
    }

    /**
     * 获取支付时间
     */
    private String getPayDate(ChargeSyncPayE orderStatusE) {
        // Joins the order date and time with a space and reformats from yyyy/MM/dd HH:mm:ss to
        // yyyy-MM-dd HH:mm:ss. If parsing fails, the joined raw string is returned. If the payment
        // getter throws, the result is the empty string.
        String payDate = "";
        try {
            payDate = orderStatusE.getTrxPayment().getOrderDate() + " " + orderStatusE.getTrxPayment().getOrderTime();

            if (!TextUtils.isEmpty(payDate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = sdf.parse(payDate);

                payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

                Log.e("YYJ", payDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payDate;
    }
}
