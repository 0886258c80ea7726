/*
 * Launches payment, revocation, order-status, sign-in and receipt-print transactions through the
 * com.ums AppHelper API, and turns the results into order-sync and listener calls. pay builds a
 * transData JSON and calls callTrans. The outcome returns through setOnActivityResult with request
 * code 1000, which branches on transId and passes successful payment-like results to syncPay.
 * syncPay builds a ChargePayOrderSyncE, submits it and then calls onPaySuccess. The in-flight
 * order is shared as the payOrder field and is also persisted in LocalStoreSingleton, so the
 * result handler can recover it. print renders receipt bitmaps with PrinterTemplate and hands them
 * to customPrint, which runs the blocking print on a thread pool.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.ums.AppHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付 之 YinLian
 */
public class ThirdYinLianPayUtils extends ThirdPayUtils {

    /**
     * Order currently in flight. pay and queryYinLianHDOrderStatus set it, and setOnActivityResult
     * reloads it from LocalStoreSingleton when it is null. syncPay reads it to seed the sync
     * entity and to take BillNo.
     */
    private ChargePayOrderSubmitE payOrder;

    private final String TAG = "YinLianPayUtils";

    /**
     * Request code used only when opening ChargePayOrderDetailActivity with IsUnusual. It keeps
     * that screen's result apart from the 1000 code handled in setOnActivityResult.
     */
    public static final int YINLIAN_REQUESTCODE_DETAIL = 50;

    public static final String PLUGIN_PKGNAME = "com.ums.tss.mastercontrol";

    /**
     * Read once in the constructor, so a charge setting stored later is not seen by this instance.
     * print reads IsPrintThree from it.
     */
    private ChargeSettingE setting;

    public ThirdYinLianPayUtils(Activity activity) {
        super(activity);
        setting = LocalStoreSingleton.getInstance().getChargeSetting();
    }

    /**
     * Picks the appId sent in every transData by matching the running package name. The switch has
     * no default, so any other package gets the empty string.
     */
    private String getAPP_ID() {
        String str = "";
        switch (GlobalApplication.getInstance().getApplicationContext().getPackageName()) {
            case "com.brirador.chargeeasy.hd":
                str = "YOUR_UMS_APP_ID_CHARGEEASY_HD";
                break;
            case "com.brirador.wygl":
                str = "YOUR_UMS_APP_ID_WYGL";
                break;
            case "com.brirador.chargeeasy":
                str = "YOUR_UMS_APP_ID_CHARGEEASY";
                break;
            case "com.brirador.chargeeasy.zm":
                str = "YOUR_UMS_APP_ID_CHARGEEASY_ZM";
                break;
            case "com.brirador.chargeeasy.wz":
                str = "YOUR_UMS_APP_ID_CHARGEEASY_WZ";
                break;
            //银联
            case "com.chinaums.commoncheck":
                str = "YOUR_UMS_APP_ID_COMMONCHECK";
                break;
        }

        return str;
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }
    @Override
    public void setOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results with request code 1000 are handled; any other request code is ignored here.
        if (requestCode == 1000) {
            if (data != null) {
                if (payOrder == null) {
                    payOrder = LocalStoreSingleton.getInstance().getChargePayOrderSubmitE();
                }
                // Flattens the returned intent into a map keyed by appName, transId, resultCode,
                // resultMsg and transData. The same keys are logged below and sent to the server
                // log.
                Map<String, String> resultMap = AppHelper.filterTransResult(data);
                StringBuilder sb = new StringBuilder();
                sb.append("appName:" + resultMap.get("appName") + "\r\n");
                sb.append("transId:" + resultMap.get("transId") + "\r\n");
                sb.append("resultCode:" + resultMap.get("resultCode") + "\r\n");
                sb.append("resultMsg:" + resultMap.get("resultMsg") + "\r\n");
                sb.append("transData:" + resultMap.get("transData") + "\r\n");
                Log.d(TAG, sb.toString());
                // The server log tag includes the order number, or the text "null" when no order
                // could be recovered.
                LogCat.logOnServer(mActivity, "银联pos回传" + requestCode + "-" + resultCode + "," + (payOrder == null ? "null" : payOrder.OrderNo), sb.toString());

                boolean isSuccess = false;
                // Success is checked at two levels. resultCode "0" means the call returned data;
                // after that, resCode "00" inside transData decides. For example, resultCode "0"
                // with resCode "05" toasts resDesc and cancels, while a non-"0" resultCode goes to
                // the else branch instead.
                if ("0".equals(resultMap.get("resultCode"))) {
                    try {
                        JSONObject resData = new JSONObject(resultMap.get("transData"));
                        // These are the four payment transaction names that pay can launch. All of
                        // them settle the same way, through syncPay or a cancel.
                        if ("银行卡缴费".equals(resultMap.get("transId")) || "POS通缴费".equals(resultMap.get("transId"))
                                || "消费".equals(resultMap.get("transId")) || "扫一扫".equals(resultMap.get("transId"))) {
                            if ("00".equals(resData.getString("resCode"))) isSuccess = true;
                            if (isSuccess) {
                                syncPay(resData);
                            } else {
                                toastShow(resData.getString("resDesc"));
                                if (mListener != null)
                                    mListener.onActionCanceled();
                            }
                        } else if ("撤销".equals(resultMap.get("transId"))) {
                            // Revocation result. On success the listener gets
                            // onOrderRefundsSuccess; on failure the code only toasts and calls no
                            // listener.
                            if ("00".equals(resData.getString("resCode"))) isSuccess = true;
                            if (isSuccess) {
                                if (mListener != null)
                                    mListener.onOrderRefundsSuccess();
                            } else {
                                toastShow(resData.getString("resDesc"));
                            }
                        } else if ("订单状态查询".equals(resultMap.get("transId"))) {
                            // Result of queryYinLianHDOrderStatus, whose payOrder carries only
                            // OrderNo. A successful query still syncs the payment from that
                            // minimal order.
                            LogCat.logOnServer(mActivity, "银联pos查询回调," + payOrder.OrderNo, sb.toString());
                            if ("00".equals(resData.getString("resCode"))) isSuccess = true;
                            if (isSuccess) {
                                syncPay(resData);
                            } else {
                                toastShow(resData.getString("resDesc"));
                                if (mListener != null)
                                    mListener.onActionCanceled();
                            }
                        } else if ("快速签收".equals(resultMap.get("transId"))) {
                            // The transaction pay launches for payType 6 when isCompanyZhongJun is
                            // true; success is settled like a normal payment.
                            if ("00".equals(resData.getString("resCode"))) isSuccess = true;
                            if (isSuccess) {
                                syncPay(resData);
                            } else {
                                toastShow(resData.getString("resDesc"));
                                if (mListener != null)
                                    mListener.onActionCanceled();
                            }
                        } else if ("签到".equals(resultMap.get("transId"))) {
                            // Sign-in result from signInYinLian. On success the returned
                            // terminalNo is stored as the charge device ID, and no listener is
                            // involved.
                            if ("00".equals(resData.getString("resCode"))) isSuccess = true;
                            if (isSuccess) {
                                LocalStoreSingleton.getInstance().storeChargeDeviceID(resData.getString("terminalNo"));
                            } else {
                                toastShow(resData.getString("resDesc"));
                            }
                        }

                    } catch (JSONException e) {
                        // Reached when transData fails to parse or lacks a key read above or in
                        // syncPay, such as resCode, resDesc or traceNo. The pending action is
                        // treated as cancelled.
                        toastShow("支付回调异常");
                        if (mListener != null)
                            mListener.onActionCanceled();
                    }
                } else {
                    //打开支付详情
                    if (("银行卡缴费".equals(resultMap.get("transId")) || "POS通缴费".equals(resultMap.get("transId"))
                            || "消费".equals(resultMap.get("transId")) || "扫一扫".equals(resultMap.get("transId"))) && "197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        // For a non-"0" payment result under company ID "197", the order detail
                        // screen opens flagged IsUnusual. resultMsg is toasted for every non-"0"
                        // result either way.
                        Intent payDetailIntent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                        payDetailIntent.putExtra("OrderNo", payOrder.OrderNo);
                        payDetailIntent.putExtra("IsUnusual", true);
                        mActivity.startActivityForResult(payDetailIntent, YINLIAN_REQUESTCODE_DETAIL);
                    }
                    toastShow(resultMap.get("resultMsg"));
                }
            } else {
                // No intent came back. Only company ID "197" opens the detail screen; for any
                // other company nothing happens and no listener is called.
                if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    //打开支付详情
                    Intent payDetailIntent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                    payDetailIntent.putExtra("OrderNo", payOrder.OrderNo);
                    payDetailIntent.putExtra("IsUnusual", true);
                    mActivity.startActivityForResult(payDetailIntent, YINLIAN_REQUESTCODE_DETAIL);
                }
            }


        }
    }
    @Override
    public void pay(ChargePayOrderSubmitE order, int payType) {
        // The order is kept in the field and also stored locally before launching, so the result
        // handler can restore it even if this object loses the field.
        this.payOrder = order;
        LocalStoreSingleton.getInstance().storeChargePayOrderSubmitE(order);
        final JSONObject transData = new JSONObject();
        // A JSONException here is only printed, and the transaction still launches with whatever
        // fields were put so far.
        try {
            transData.put("appId", getAPP_ID());
            transData.put("extBillNo", order.OrderNo);
            String companyId = LocalStoreSingleton.getInstance().getCompanyID();
            // For company "2", extOrderNo joins two codes. For example, CW_Code "A1" and
            // CustomerCode "C9" give "A1&&C9".
            if ("2".equals(companyId)) {
                transData.put("extOrderNo", order.CW_Code + "&&" + order.CustomerCode);
                transData.put("companyNo", order.CW_CompanyCode);
            }
            if ("197".equals(companyId)) {
                transData.put("extOrderNo", order.OrderNo);
                transData.put("orderNo", order.OrderNo);
                transData.put("buildingNo", LocalStoreSingleton.getInstance().getPrecinctID());
            }
            // This can overwrite an extOrderNo put above, because the later put wins. Under "197"
            // the value is OrderNo either way.
            if (GlobalApplication.getInstance().isCompanyZhongJun()) {
                transData.put("expressNo", order.expressNo);
                transData.put("extOrderNo", order.OrderNo);
            }
            // The amount is formatted by formatAmount from the base class, with null as its second
            // argument.
            transData.put("amt", formatAmount(order.PayAmount, null));
            transData.put("isNeedPrintReceipt", true); //启动交易后是否需要打印签购单
        } catch (JSONException e) {
            e.printStackTrace();
        }

        safeRun(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "银联pos支付", transData);
                // payType 5 and 6 choose the app and transaction names, which depend on company ID
                // and isCompanyZhongJun. Any other payType only toasts and leaves the listener
                // untouched.
                if (payType == 5) {
                    //银行卡缴费
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        AppHelper.callTrans(mActivity, "恒大金碧物业", "银行卡缴费", transData);
                    } else {
                        AppHelper.callTrans(mActivity, "银行卡收款", "消费", transData);
                    }
                } else if (payType == 6) {
                    //POS通缴费
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        AppHelper.callTrans(mActivity, "恒大金碧物业", "POS通缴费", transData);
                    } else {
                        if (GlobalApplication.getInstance().isCompanyZhongJun()) {
                            AppHelper.callTrans(mActivity, "大华捷通", "快速签收", transData);
                        } else {
                            AppHelper.callTrans(mActivity, "POS 通", "扫一扫", transData);
                        }

                    }
                } else {
                    toastShow("payType not supported");
                }
            }
        });
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE order) {

        // Both branches send orgTraceNo taken from the order's stored ThirdTransData, with useScan
        // false. Company "197" also sends orderNo and buildingNo under a different app name. The
        // outcome arrives later in the revocation branch of setOnActivityResult.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            try {
                JSONObject transData = new JSONObject();
                // ThirdTransData must be JSON holding traceNo, as written by syncPay; if parsing
                // fails a failure is toasted and no listener is called.
                JSONObject thrid = new JSONObject(order.ThirdTransData);
                transData.put("orderNo", order.OrderNo);
                transData.put("buildingNo", LocalStoreSingleton.getInstance().getPrecinctID());
                transData.put("appId", getAPP_ID());
                transData.put("useScan", false);
                transData.put("orgTraceNo", thrid.getString("traceNo"));

                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "银联pos撤销", transData);
                AppHelper.callTrans(mActivity, "恒大金碧物业", "撤销", transData);
            } catch (JSONException e) {
                e.printStackTrace();
                toastShow("撤销失败");
            }
        } else {
            try {
                JSONObject transData = new JSONObject();
                // As in the branch above, a parse failure or a missing traceNo toasts a failure
                // instead of launching.
                JSONObject thrid = new JSONObject(order.ThirdTransData);
                transData.put("appId", getAPP_ID());
                transData.put("useScan", false);
                transData.put("orgTraceNo", thrid.getString("traceNo"));

                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "银联pos撤销", transData);
                AppHelper.callTrans(mActivity, "公共资源", "撤销", transData);
            } catch (JSONException e) {
                e.printStackTrace();
                toastShow("撤销失败");
            }
        }

    }



    @Override
    public void print(List<ChargePayOrderDetailE> order) {
        // A null or empty list prints nothing. Only the first order is used to look up the print
        // count, but the whole list is rendered.
        if (order == null || order.isEmpty())
            return;
        ChargePayOrderDetailE ansOrder = order.get(0);
        final List<ChargePayOrderDetailE> lstOrder = order;
        // The first copy, with flag false, prints once the count is known. The copy with flag true
        // follows 5000 ms later. Under company ID "197" each bitmap comes through the
        // IPrintPrepared callback instead of a return value.
        getPrintCount(mActivity, ansOrder, new OnGetPrintCountListener() {
            @Override
            public void callback(final int printCount) {
                showLoading(mActivity, "打印中");
                if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    PrinterTemplate.printOwnerPayOrderByYinLianHD(mActivity, lstOrder, false, printCount, new IPrintPrepared() {
                        @Override
                        public void onPrepared(Bitmap bitmap) {
                            customPrint(mActivity, bitmap);
                        }
                    });
                } else {
                    Bitmap ansBitmap = PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, false, printCount, 0);
                    customPrint(mActivity, ansBitmap);
                }

                //打印第三联
                if (GlobalApplication.getInstance().isPackageZM(mActivity) && setting.IsPrintThree) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap ansBitmap = PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, false, printCount, 1);
                            customPrint(mActivity, ansBitmap);
                            hideLoading(2000);
                        }
                    }, 5000);
                }

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                            PrinterTemplate.printOwnerPayOrderByYinLianHD(mActivity, lstOrder, true, printCount, new IPrintPrepared() {
                                @Override
                                public void onPrepared(Bitmap bitmap) {
                                    customPrint(mActivity, bitmap);
                                    // Hides the loading dialog only when no third copy is pending;
                                    // otherwise the third-copy runnable hides it.
                                    if (!(GlobalApplication.getInstance().isPackageZM(mActivity) && setting.IsPrintThree)) {
                                        hideLoading(2000);
                                    }
                                }
                            });
                        } else {
                            Bitmap ansBitmap = PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, true, printCount, 0);
                            customPrint(mActivity, ansBitmap);
                            if (!(GlobalApplication.getInstance().isPackageZM(mActivity) && setting.IsPrintThree)) {
                                hideLoading(2000);
                            }
                        }

                    }
                }, 5000);
            }
        });

    }

    /**
     * A null bitmap toasts the "01" error. Otherwise the blocking callSyncPrint runs on the thread
     * pool, not on the caller's thread.
     */
    public static void customPrint(Activity activity, final Bitmap ansBitmap) {
        if (ansBitmap != null) {
            final Activity activity1 = activity;
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    submitPrint(activity1, ansBitmap);
                }
            });
        } else {
            toastShow("01:小票生成异常");
        }
    }
    /**
     * Synchronized on the class because every job writes, prints and deletes the same file path.
     * Running two jobs at once could overwrite or delete the file while another job is printing
     * it.
     */
    private static synchronized void submitPrint(Activity activity, Bitmap ansBitmap) {
        File printFile = BitmapUtils.saveBitmapToFile(ansBitmap, Constants.CACHE_PIC + "/charge_pay_yinlian_bill.png");
        if (printFile.exists()) {
            String resultStr = AppHelper.callSyncPrint(activity, printFile.getAbsolutePath());
            // An empty reply is ignored. A reply whose resultCode is not "0" toasts resultMsg, and
            // reply JSON that fails to parse is only printed.
            if (!TextUtils.isEmpty(resultStr)) {
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    if (!"0".equals(resultObj.getString("resultCode"))) {
                        toastShow(resultObj.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The file is deleted and the bitmap recycled after printing, so callers must not
            // reuse the bitmap passed to customPrint.
            printFile.delete();
            ansBitmap.recycle();
            System.gc();
        } else {
            toastShow("02:小票生成异常");
        }
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {
    }

    /**
     * Replaces payOrder with a fresh entity carrying only OrderNo, so a successful query result
     * syncs against that order. callTrans uses mActivity, so the result returns to this instance's
     * activity.
     */
    public void queryYinLianHDOrderStatus(Activity activity, String OrderNo) {
        try {
            JSONObject transData = new JSONObject();
            payOrder = new ChargePayOrderSubmitE();
            payOrder.OrderNo = OrderNo;
            transData.put("orderNo", OrderNo);
            transData.put("isNeedPrintReceipt", true);
            LogCat.logOnServer(activity, "银联pos订单查询,", transData);
            AppHelper.callTrans(mActivity, "恒大金碧物业", "订单状态查询", transData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到
     */
    public static void signInYinLian(Activity activity) {
        // Sends an empty transData. The reply is handled in the sign-in branch of
        // setOnActivityResult, which stores terminalNo.
        AppHelper.callTrans(activity, "公共资源", "签到", new JSONObject());

    }

    /**
     * Lets the asynchronous template used under company ID "197" hand back its rendered bitmap.
     */
    public interface IPrintPrepared {
        void onPrepared(Bitmap bitmap);
    }
    private void syncPay(JSONObject resData) throws JSONException {
        // All four keys are required. A missing one throws to setOnActivityResult, which toasts
        // and cancels before anything is submitted.
        String traceNo = resData.getString("traceNo");
        String merchantName = resData.getString("merchantName");
        String merchantNo = resData.getString("merchantNo");
        String terminalNo = resData.getString("terminalNo");

        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        orderSync.SquareTypeID = getSquareTypeID(resData);
        orderSync.BillNo = payOrder.OrderNo;
        // PayDate starts with the value set by the ChargePayOrderSyncE constructor and is replaced
        // by the terminal's own date and time when both are present.
        orderSync.PayDate = getPayDate(resData, orderSync.PayDate);
        // Remark keeps the full terminal response. ThirdTransData keeps only the four fields that
        // refundsOrder later parses for traceNo.
        orderSync.Remark = resData.toString();
        orderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\",\"merchantName\":\"" + merchantName
                                + "\",\"merchantNo\":\"" + merchantNo + "\",\"terminalNo\":\"" + terminalNo + "\"}";

        // onPaySuccess fires only from the runnable handed to submitPaySuccess, after the sync has
        // been submitted.
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }
    /**
     * Takes the channel name from memInfo.channelName, falling back to transChnName; missing keys
     * are silently skipped. A channel containing 微信 gives "112" and one containing 支付宝 gives
     * "113". Anything else stays "111", where cardType 借 turns it into "114" and 贷 into "115".
     */
    private String getSquareTypeID(JSONObject resData) {
        // 111-->[银联POS通];112-->[银联微信];113-->[银联支付宝];114-->[银联借记卡];115-->[银联信用卡];
        String squareTypeID = "111";
        String channelName = "";
        try {
            String memInfo = resData.getString("memInfo");
            channelName = new JSONObject(memInfo).getString("channelName");
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(channelName)) {
            try {
                channelName = resData.getString("transChnName");
            } catch (JSONException e) {
            }
        }
        if (channelName.contains("微信")) {
            squareTypeID = "112";
        } else if (channelName.contains("支付宝")) {
            squareTypeID = "113";
        }
        if ("111".equals(squareTypeID)) {
            try {
                String cardType = resData.getString("cardType");
                if ("借".equals(cardType))
                    squareTypeID = "114";
                else if ("贷".equals(cardType))
                    squareTypeID = "115";
            } catch (JSONException e) {
            }
        }
        return squareTypeID;
    }
    /**
     * Joins date and time with a space after turning slashes into dashes, so yyyy/MM/dd becomes
     * yyyy-MM-dd. If either value is missing or empty, the default is kept.
     */
    private String getPayDate(JSONObject resData, String defaultPayDate) {
        String payDate = defaultPayDate;
        try {
            String date = resData.getString("date");
            String time = resData.getString("time");
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                payDate = date.replace("/", "-") + " " + time;
            }
        } catch (JSONException e) {
        }
        return payDate;
    }
}
