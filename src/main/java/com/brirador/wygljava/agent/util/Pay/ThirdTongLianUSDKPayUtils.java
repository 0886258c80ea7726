/*
 * Drives card and QR payments, voids, order queries, reprints and device-info requests through an
 * external payment plugin app, and turns its replies into order uploads or listener callbacks.
 * Each request is a map of string fields serialized to JSON and sent to the plugin's main activity
 * under one request code, so every reply, whatever its kind, comes back through
 * setOnActivityResult, which routes on REJCODE and BUSINESS_ID. The payOrder field is the shared
 * state: pay, refundsOrder, print and the order query each set it before launching, and the
 * callback reads it to log, upload or open the order detail screen. A successful sale or query
 * reply goes through syncPay, which uploads the result and then calls the listener. The trace
 * number syncPay saves in ThirdTransData is what later voids and plugin reprints send back as
 * ORIG_TRACE_NO.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.application.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdTongLianUSDKPayUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdTongLianUSDKPay";

    /**
     * Request code shared by every plugin launch, including the static getDeviceInfo, so
     * setOnActivityResult must tell replies apart by BUSINESS_ID rather than by code.
     */
    private static final int TONGLIAN_USDK_REQUESTCODE = 71;
    /**
     * Public so the host can recognise the return from the order detail screen opened by
     * gotoOrderDetail.
     */
    public static final int TONGLIAN_USDK_REQUESTCODE_DETAIL = 72;
    public static final String PLUGIN_PKGNAME = "com.allinpay.usdk";

    /**
     * BUSINESS_ID values sent to the plugin and echoed back in its reply; setOnActivityResult
     * compares the echoed value against these to decide how a reply is handled.
     */
    private static final String BUSI_SALE_BANK = "100100003";
    private static final String BUSI_SALE_QR = "100300003";
    private static final String BUSI_VOID_BANK = "200100001";
    private static final String BUSI_VOID_QR = "200300001";
    private static final String BUSI_SALE_BANK_QUERY = "100100002";
    private static final String BUSI_SALE_QR_QUERY = "100300002";
    private static final String BUSI_QUERY_ORDER_RESULT = "600000002";
    private static final String BUSI_MANAGER_TRANS_REPRINT = "900100010";
    private static final String BUSI_MANAGER_SERVICE_GET_BASIC_INFO = "900300005";


    /**
     * Order the current plugin request belongs to; every launch method except getDeviceInfo
     * replaces it, and the callback reloads it from LocalStoreSingleton when it is null.
     */
    private ChargePayOrderSubmitE payOrder;
    /**
     * Set by a plugin reprint so the next successful callback is swallowed instead of being routed
     * by BUSINESS_ID. It is cleared on a REJCODE "00" callback or when a new sale starts.
     */
    private boolean isPrint = false;

    public ThirdTongLianUSDKPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TONGLIAN_USDK_REQUESTCODE) {
            // 在此接收从通联销支付返回的结果
            if (data != null) {
                // bundle里的RESPONSE为json格式，REJCODE为"00"时成功，失败时REJCODE_CN中为错误描述
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String result = (String) extras.getSerializable("RESPONSE");
                    if (result != null) {
                        Log.d(TAG, result);

                        // Falls back to the order the three-argument pay stored, so a reply still
                        // finds its order when this instance's field is null, for example on a new
                        // instance.
                        if (payOrder == null) {
                            payOrder = LocalStoreSingleton.getInstance().getChargePayOrderSubmitE();
                        }

                        if (payOrder != null) {
                            LogCat.logOnServer(mActivity, "通联标准版pos回调," + payOrder.OrderNo, result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws for a missing REJCODE or BUSINESS_ID, which
                                // lands in the catch below and opens the order detail screen.
                                if ("00".equals(jsonObject.getString("REJCODE"))) {
                                    if (isPrint) {
                                        isPrint = false;
                                        return;
                                    }

                                    // 上传支付结果
                                    if (BUSI_SALE_BANK.equals(jsonObject.getString("BUSINESS_ID"))
                                            || BUSI_SALE_QR.equals(jsonObject.getString("BUSINESS_ID"))) {
                                        syncPay(jsonObject);

                                    } else if (BUSI_VOID_BANK.equals(jsonObject.getString("BUSINESS_ID"))
                                            || BUSI_VOID_QR.equals(jsonObject.getString("BUSINESS_ID"))) {
                                        // A void reply only notifies the listener; nothing is
                                        // uploaded here.
                                        if (mListener != null) {
                                            mListener.onOrderRefundsSuccess();
                                        }

                                    } else if (BUSI_SALE_BANK_QUERY.equals(jsonObject.getString("BUSINESS_ID"))
                                            || BUSI_SALE_QR_QUERY.equals(jsonObject.getString("BUSINESS_ID"))
                                            || BUSI_QUERY_ORDER_RESULT.equals(jsonObject.getString("BUSINESS_ID"))) {
                                        // A sale-query or order-query result reports the payment
                                        // the same way a sale does.
                                        LogCat.logOnServer(mActivity, "通联标准版pos查询回调," + payOrder.OrderNo, result);
                                        syncPay(jsonObject);

                                    } else if (BUSI_MANAGER_SERVICE_GET_BASIC_INFO.equals(jsonObject.getString("BUSINESS_ID"))) {
                                        // The plugin's MERCH_ID is what gets stored as the device
                                        // ID.
                                        LocalStoreSingleton.getInstance().storeChargeDeviceID(jsonObject.getString("MERCH_ID"));
                                    }


                                } else {
                                    // On any code other than "00" the plugin's description is
                                    // shown, but only failed sales open the order detail screen;
                                    // failed voids, queries and reprints just show the toast.
                                    toastShow(jsonObject.getString("REJCODE_CN"));
                                    if (BUSI_SALE_BANK.equals(jsonObject.getString("BUSINESS_ID"))
                                            || BUSI_SALE_QR.equals(jsonObject.getString("BUSINESS_ID"))) {
                                        gotoOrderDetail(mActivity, payOrder);
                                    }
                                }

                            } catch (JSONException e) {
                                toastShow("支付回调异常");
                                gotoOrderDetail(mActivity, payOrder);
                            }

                        } else {
                            // The detail screen cannot be opened here because gotoOrderDetail
                            // reads payOrder.OrderNo. A device-info response needs no order.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optString returns an empty string instead of throwing, so a
                                // reply lacking these keys falls through to the toast below rather
                                // than into the catch.
                                if ("00".equals(jsonObject.optString("REJCODE"))
                                        && BUSI_MANAGER_SERVICE_GET_BASIC_INFO.equals(jsonObject.optString("BUSINESS_ID"))) {
                                    LocalStoreSingleton.getInstance().storeChargeDeviceID(jsonObject.getString("MERCH_ID"));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            toastShow("payOrder为空");
                            LogCat.logOnServer(mActivity, "通联标准版pos回调:", "payOrder为空");
                        }

                    } else {
                        toastShow("result为空");
                        LogCat.logOnServer(mActivity, "通联标准版pos回调:", "result为空");
                        gotoOrderDetail(mActivity, payOrder);
                    }

                } else {
                    toastShow("extras为空");
                    LogCat.logOnServer(mActivity, "通联标准版pos回调:", "extras为空");
                    gotoOrderDetail(mActivity, payOrder);
                }

            } else {
                toastShow("data为空");
                LogCat.logOnServer(mActivity, "通联标准版pos回调:", "data为空");
                gotoOrderDetail(mActivity, payOrder);
            }
        }
    }

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        // When isPackageChargeEasyYS is true, the sub-merchant number must be fetched from the
        // server first and the sale starts only in the success callback; otherwise the sale starts
        // at once with no sub-merchant.
        if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
            // 查询通联二维码商户号
            BaseRequestBean b = new BaseRequestBean();
            B_ChargePay bean = new B_ChargePay();
            b.t = bean;
            b.Data = bean.getPayConfigV10(LocalStoreSingleton.getInstance().getPrecinctID(), payOrder.OrderNo);
            HttpTask task = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData result, String method) {
                    // Only the response for method "5101TL" is acted on. The first record's cusid
                    // becomes the sub-merchant, and an empty list or blank cusid stops with a
                    // toast and no plugin launch.
                    if (method.equals("5101TL")) {
                        List list = result.Record;
                        if (list != null && !list.isEmpty()) {
                            ChargePayConfigE payConfig = JSON.parseObject(
                                    ((com.alibaba.fastjson.JSONObject) list.get(0)).toJSONString(),
                                    ChargePayConfigE.class);
                            if (!TextUtils.isEmpty(payConfig.cusid)) {
                                pay(payOrder, payType, payConfig.cusid);

                            } else {
                                toastShow("未获取到商户号");
                            }

                        } else {
                            toastShow("未获取到商户号");
                        }
                    }
                }

                @Override
                public void onHttpFinish() {

                }

                @Override
                public void onHttpFailure(BaseResponseData result, String method) {

                }
            });
            task.doRequest(b);

        } else {
            pay(payOrder, payType, null);
        }
    }

    public void pay(final ChargePayOrderSubmitE payOrder, final int payType, String cusid) {
        // The field and the stored copy are both set before launching so the callback can find the
        // order even if this instance's field is lost. isPrint is reset so a leftover reprint flag
        // cannot swallow this sale's reply.
        this.payOrder = payOrder;
        isPrint = false;
        LocalStoreSingleton.getInstance().storeChargePayOrderSubmitE(payOrder);

        // 支付参数
        final HashMap<String, String> transData = new HashMap<>();
        String amount = formatAmount(payOrder.PayAmount, "000000000000");
        transData.put("AMOUNT", amount);
        transData.put("ORDER_NO", payOrder.OrderNo);
        if (!GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
            transData.put("MEMO", payOrder.PrecinctShortName + "->" + payOrder.OrderAddress);
        } else {
            // PayRemark is cut to its first 160 characters; for example a 200-character remark is
            // sent as characters 0 to 159.
            transData.put("MEMO", payOrder.PayRemark.length() > 160 ? payOrder.PayRemark.substring(0, 160)
                    : payOrder.PayRemark);
        }

        // payType 5 selects BUSI_SALE_BANK and 6 selects BUSI_SALE_QR. Any other value shows a
        // toast and returns before anything is launched, though the order has already been stored.
        if (payType == 5) {
            transData.put("BUSINESS_ID", BUSI_SALE_BANK);

        } else if (payType == 6) {
            transData.put("BUSINESS_ID", BUSI_SALE_QR);

        } else {
            toastShow("payType not supported");
            return;
        }

        // 指定子商户号
        if (!TextUtils.isEmpty(cusid)) {
            try {
                JSONObject busInfo = new JSONObject();
                JSONObject subMerchant = new JSONObject();
                subMerchant.put("MID", cusid);
                busInfo.put("SUB_MERCHANT", subMerchant.toString());
                transData.put("BUS_INFO", busInfo.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        safeRun(new Runnable() {
            @Override
            public void run() {
                LogCat.logOnServer(mActivity, "通联标准版pos支付," + payOrder.OrderNo, new JSONObject(transData));
                startTongLianActivity(transData);
            }
        });
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE detail) {
        // A fresh order holding only OrderNo replaces payOrder so the void reply can be logged
        // against the right order; its amount and other fields stay unset.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = detail.OrderNo;

        try {
            HashMap<String, String> transData = new HashMap<>();
            // ThirdTransData is expected to hold the {"traceNo":...} JSON written by syncPay. Bad
            // JSON, a missing key or a null field throws and ends in the catch toast without
            // launching.
            JSONObject jsonObject = new JSONObject(detail.ThirdTransData);

            String amount = formatAmount(detail.OrderAmount, "000000000000");
            transData.put("AMOUNT", amount);
            transData.put("ORIG_TRACE_NO", jsonObject.getString("traceNo"));

            // The choice rests on the display name: any PayTypeName containing "卡" is voided as a
            // bank card sale, and everything else as a QR sale.
            if (detail.PayTypeName.contains("卡")) {
                transData.put("BUSINESS_ID", BUSI_VOID_BANK);
            } else {
                transData.put("BUSINESS_ID", BUSI_VOID_QR);
            }
            LogCat.logOnServer(mActivity, "通联标准版pos撤销," + payOrder.OrderNo, new JSONObject(transData));
            startTongLianActivity(transData);

        } catch (Exception e) {
            e.printStackTrace();
            toastShow("撤销参数异常");
        }
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE detail) {
    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {
        // Only the first order's details drive the reprint, payment URL and print count, but the
        // whole list is still passed to the local printer.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }

        final ChargePayOrderDetailE detail = lstOrder.get(0);

        // A non-null empty order keeps the callback out of its null-order branch, so the reprint
        // reply reaches the isPrint check.
        payOrder = new ChargePayOrderSubmitE();
        if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
            // isPrint is set before launching so the plugin's successful reprint reply is
            // swallowed instead of being handled as a payment. Any exception here is only logged,
            // with no toast.
            isPrint = true;
            final HashMap<String, String> transData = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(detail.ThirdTransData);
                transData.put("ORIG_TRACE_NO", jsonObject.getString("traceNo"));

                transData.put("BUSINESS_ID", BUSI_MANAGER_TRANS_REPRINT);
                startTongLianActivity(transData);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Otherwise it prints locally: it fetches the print count, then the bill URL, then
            // prints twice, once with false and, after a 5000 ms delay, once with true, before
            // calling hideLoading(2000).
            getPrintCount(mActivity, detail, new OnGetPrintCountListener() {
                @Override
                public void callback(final int pCount) {
                    getWappayUrl(detail, new OnGetBillUrlListener() {
                        @Override
                        public void callback(final String url) {
                            showLoading(mActivity, "打印中");

                            PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, lstOrder, false, pCount, url);
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, lstOrder, true, pCount, url);

                                    hideLoading(2000);
                                }
                            }, 5000);
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests go to the plugin package's MainActivity by explicit component, with the whole field
     * map serialized as one JSON string under REQUEST. The reply returns to mActivity under
     * TONGLIAN_USDK_REQUESTCODE, so the host must forward its results to setOnActivityResult.
     */
    private void startTongLianActivity(HashMap<String, String> transData) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".MainActivity"));
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(transData);
        Log.d(TAG, jsonObject.toString());

        // 传入参数通过bundle传递,REQUEST的值为json对象的消息体
        bundle.putSerializable("REQUEST", jsonObject.toString());
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, TONGLIAN_USDK_REQUESTCODE);
    }

    /**
     * Asks the plugin for an order's result by order number and original month and day; a
     * successful reply is routed to syncPay just like a sale.
     */
    public void queryTongLianUSDKOrderStatus(Activity activity, ChargePayOrderDetailE detail) {
        try {
            HashMap<String, String> transData = new HashMap<>();

            String dateTime = detail.OrderTime;
            // Dots are turned into dashes so an OrderTime written as yyyy.MM.dd HH:mm:ss parses
            // with the dashed pattern.
            if (detail.OrderTime.contains(".")) {
                dateTime = detail.OrderTime.replace(".", "-");
            }
            Date date = DataUtils.getDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            // getMonth is zero-based, hence the +1: month index 2 and day 5 give ORIG_DATE "0305".
            int month = date.getMonth();
            int day = date.getDate();
            String origDate = String.format("%02d", month + 1) + String.format("%02d", day);

            // payOrder carries OrderNo and PayAmount because the query reply builds its
            // ChargePayOrderSyncE from this object.
            payOrder = new ChargePayOrderSubmitE();
            payOrder.OrderNo = detail.OrderNo;
            payOrder.PayAmount = detail.OrderAmount;

            transData.put("BUSINESS_ID", BUSI_QUERY_ORDER_RESULT);
            transData.put("ORDER_NO", detail.OrderNo);
            transData.put("ORIG_DATE", origDate);
            LogCat.logOnServer(activity, "通联标准版pos订单查询,", new JSONObject(transData));
            startTongLianActivity(transData);
        } catch (Exception e) {
            // Any failure while building the request shows a toast and launches nothing.
            e.printStackTrace();
            toastShow("订单查询参数异常");
        }
    }

    /**
     * Static so it can run without an instance. It sends only BUSINESS_ID and uses the shared
     * request code, so setOnActivityResult handles the reply and stores MERCH_ID even when no
     * order is set.
     */
    public static void getDeviceInfo(Activity activity) {
        final HashMap<String, String> transData = new HashMap<>();
        transData.put("BUSINESS_ID", BUSI_MANAGER_SERVICE_GET_BASIC_INFO);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".MainActivity"));
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(transData);
        Log.d(TAG, jsonObject.toString());

        // 传入参数通过bundle传递,REQUEST的值为json对象的消息体
        bundle.putSerializable("REQUEST", jsonObject.toString());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, TONGLIAN_USDK_REQUESTCODE);
    }

    // 跳转到订单详情
    private void gotoOrderDetail(Activity activity, ChargePayOrderSubmitE payOrder) {
        // Does nothing without an order; otherwise it opens the detail screen for that order
        // number, flagged IsUnusual, under TONGLIAN_USDK_REQUESTCODE_DETAIL.
        if (payOrder == null) {
            return;
        }
        Intent i = new Intent(activity, ChargePayOrderDetailActivity.class);
        i.putExtra("OrderNo", payOrder.OrderNo);
        i.putExtra("IsUnusual", true);
        activity.startActivityForResult(i, TONGLIAN_USDK_REQUESTCODE_DETAIL);
    }

    private void syncPay(JSONObject result) {
        // Builds the upload from payOrder plus the reply's fields. A JSONException stops filling
        // fields at the missing key, and the upload below still runs.
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        try {
            String TRACE_NO = result.getString("TRACE_NO");
            orderSync.SquareTypeID = getSquareTypeID(result);
            orderSync.BillNo = result.getString("TRANS_TICKET_NO");
            orderSync.PayDate = getPayDate(result, orderSync.PayDate);
            orderSync.Remark = result.toString();
            // The trace number is saved as {"traceNo":"..."} because refundsOrder and the plugin
            // reprint read traceNo back from ThirdTransData.
            orderSync.ThirdTransData = "{\"traceNo\":\"" + TRACE_NO + "\"}";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener hears of success only from the Runnable handed to submitPaySuccess.
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    /**
     * Starts from "111" and refines it. CUPS containing WXP wins over ALP, and CARD_TYPE_IDENTY is
     * consulted only when neither matches. A missing key leaves the current value; for example, no
     * CUPS and CARD_TYPE_IDENTY "1" gives "115".
     */
    private String getSquareTypeID(JSONObject jsonObject) {
        // 111 通联 112 微信 113 支付宝 114/115 按卡类型区分
        String typeID = "111";
        try {
            String CUPS = jsonObject.getString("CUPS");
            if (CUPS.contains("WXP")) {
                typeID = "112";
            } else if (CUPS.contains("ALP")) {
                typeID = "113";
            }

        } catch (JSONException e) {
        }

        if ("111".equals(typeID)) {
            try {
                String CARD_TYPE_IDENTY = jsonObject.getString("CARD_TYPE_IDENTY");
                if ("0".equals(CARD_TYPE_IDENTY)) {
                    typeID = "114";
                } else if ("1".equals(CARD_TYPE_IDENTY)) {
                    typeID = "115";
                }
            } catch (JSONException e) {
            }
        }

        return typeID;
    }

    /**
     * The reply carries no year, so the current year is prefixed; the parse expects DATE as MMdd
     * and TIME as HHmmss. For example, DATE "0305" and TIME "143000" become <year>0305 143000 and
     * then <year>-03-05 14:30:00. A missing or empty DATE or TIME returns the given payDate
     * unchanged.
     */
    private String getPayDate(JSONObject jsonObject, String payDate) {
        String datetimeCN;
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String date = jsonObject.getString("DATE");
            String time = jsonObject.getString("TIME");
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
                return payDate;
            }
            datetimeCN = year + date + " " + time;
        } catch (Exception e) {
            e.printStackTrace();
            return payDate;
        }

        try {
            Date datetime = new java.text.SimpleDateFormat("yyyyMMdd HHmmss").parse(datetimeCN);

            payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datetime);
        } catch (Exception e) {
            // 解析失败时返回拼接后的原始时间
            payDate = datetimeCN;
            e.printStackTrace();
        }
        return payDate;
    }

    /**
     * Resolves the bill URL used for printing by company or department. The listener receives a
     * URL, an empty string or null.
     */
    private void getWappayUrl(final ChargePayOrderDetailE detail, final OnGetBillUrlListener listener) {
        // For company ID "49" the base comes from parameter list "30355010". In the matching
        // entry, wappay.html is swapped for web/orderDetail.html and order, precinct, database,
        // user and timestamp query parameters are added. No match yields an empty string, not
        // null.
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("49")) {
            ParamDicTask task = new ParamDicTask(mActivity, new HttpTask(mActivity));
            task.getParamList("30355010", new ParamDicTask.OnReceiveDataListener() {
                @Override
                public void onReceive(List<ParamDicE> list) {
                    StringBuilder url = new StringBuilder();
                    if (list != null && !list.isEmpty()) {
                        // 只取第一个ParamValueID为1的配置
                        for (ParamDicE dic : list) {
                            if ("1".equals(dic.ParamValueID)) {
                                url.append(dic.ParamValue.replace("wappay.html", "web/orderDetail.html"));
                                url.append("?OrderNo=").append(detail.OrderNo);
                                url.append("&PrecinctShortName=").append(LocalStoreSingleton.getInstance().getPrecinctName());
                                url.append("&DBID=").append(LocalStoreSingleton.getInstance().getSubDBConfigID());
                                url.append("&UserID=").append(LocalStoreSingleton.getInstance().getUserId());
                                url.append("&t=").append(new Date().getTime());
                                break;
                            }
                        }
                    }

                    listener.callback(url.toString());
                }
            });

        } else if (LocalStoreSingleton.getInstance().getDepartmentName().contains("新希望物业")) {
            // For a matching department name, the server API path is rewritten to the wappay app
            // path, then the order detail page is appended with orderNo and a millisecond
            // timestamp.
            String url = HttpTask.getServerUrl("").replace("/api/oauth/remote/call", "/wappayapp");
            url += "/web/orderDetail.html?orderNo=" + detail.OrderNo;
            url += "&t=" + new Date().getTime();
            listener.callback(url);

        } else {
            // Every other company and department gets null.
            listener.callback(null);
        }
    }
}
