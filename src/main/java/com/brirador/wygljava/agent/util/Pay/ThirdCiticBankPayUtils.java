/*
 * Drives an external bank POS app through explicit intents to pay, reverse, query and print charge
 * orders. Each operation builds a transData JSON object and a transName, copies them into string
 * extras and starts the app in the PLUGIN_PKGNAME package for a result under its own request code.
 * setOnActivityResult branches on that code and on the resultCode extra. A successful pay or query
 * result goes through syncPay into a ChargePayOrderSyncE, which is submitted before the listener
 * hears of it. The payOrder field carries the order across that round trip, so pay, refundsOrder
 * or queryOrderStatus must run before the matching callback arrives.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.CiticPrintInfo;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中信全付通 POS 支付：通过调起全付通应用完成支付、撤销、查询、打印等交易
 */
public class ThirdCiticBankPayUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdCiticBankPayUtils";
    public static final String PLUGIN_PKGNAME = "com.citicbank.pos";
    /**
     * Each launch of the POS app is tagged with one of these codes, and setOnActivityResult uses
     * the code to tell which operation a result belongs to.
     */
    public static final int REQUESTCODE_PAY = 71;
    public static final int REQUESTCODE_REFUND = 72;
    public static final int REQUESTCODE_PRINT = 73;
    public static final int REQUESTCODE_QUERY = 74;
    public static final int REQUESTCODE_DETAIL = 75;
    public static final int REQUESTCODE_REPRINT = 76;
    public static final int REQUESTCODE_SIGN = 77;
    public static final int REQUESTCODE_CLEAR = 78;
    /**
     * Order of the transaction in flight. pay, refundsOrder and queryOrderStatus set it, and the
     * result handlers and syncPay read it when the POS app answers.
     */
    private ChargePayOrderSubmitE payOrder;
    private List<ChargePayOrderDetailE> mLstOrder;

    public ThirdCiticBankPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        super.mListener = mListener;
    }

    /**
     * Routes a POS result by request code. Pay and query successes are recorded through syncPay, a
     * refund success reaches the listener, and the other outcomes end in a toast or a dialog.
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject json;
        if (requestCode == REQUESTCODE_PAY) {/*支付*/
            if (data != null) {
                String resultCode2 = data.getStringExtra("resultCode");
                json = parseResult(data);
                logIntent(mActivity, "中信全付通pos回调," + payOrder.OrderNo, json, true);
                // Only a resultCode of exactly "AAAAAAA" counts as success. Any other value,
                // including a missing one, goes to the failure branch, which shows resultMsg and
                // reports the action as cancelled.
                if ("AAAAAAA".equals(resultCode2)) {
                    syncPay(json);
                } else {
                    String error = data.getStringExtra("resultMsg");
                    toastShow(error);
                    if (mListener != null)
                        mListener.onActionCanceled();
                }
            } else {/*无返回数据，打开订单详情*/
                // With no result intent the outcome is unknown. So instead of reporting success or
                // failure, the order detail screen is opened with IsUnusual set so the order can
                // be checked there.
                if (mListener != null) {
                    Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                    intent.putExtra("OrderNo", payOrder.OrderNo);
                    intent.putExtra("IsUnusual", true);
                    mActivity.startActivityForResult(intent, REQUESTCODE_DETAIL);
                }
            }
        } else if (requestCode == REQUESTCODE_REFUND) {/*退款*/
            if (data != null) {
                String resultCode2 = data.getStringExtra("resultCode");
                json = parseResult(data);
                logIntent(mActivity, "中信全付通pos撤销回调," + payOrder.OrderNo, json, true);
                if ("AAAAAAA".equals(resultCode2)) {
                    if (mListener != null)
                        mListener.onOrderRefundsSuccess();
                } else {
                    String error = data.getStringExtra("resultMsg");
                    toastShow(error);
                }
            } else {
                toastShow("撤销失败");
            }
        } else if (requestCode == REQUESTCODE_QUERY) {/*查询*/
            if (data != null) {
                json = parseResult(data);
                logIntent(mActivity, "中信全付通pos查询回调," + payOrder.OrderNo, json, true);
                // A query that finds the transaction paid takes the same syncPay path as a direct
                // payment, so an order whose pay callback was lost can still be recorded.
                boolean isPaySuccess = "AAAAAAA".equals(data.getStringExtra("resultCode"));
                if (isPaySuccess) {
                    syncPay(json);
                } else {
                    String error;
                    // An empty or missing resultMsg falls back to a fixed "unknown order" message,
                    // so the dialog never shows a blank text.
                    if (data.getStringExtra("resultMsg") != null && !data.getStringExtra("resultMsg").isEmpty()) {
                        error = data.getStringExtra("resultMsg");
                    } else {
                        error = "未知订单";
                    }
                    showDialog(mActivity, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else {
                toastShow("查询失败");
            }
        } else if (requestCode == REQUESTCODE_PRINT) {/*任意打印*/
            if (data != null) {
                json = parseResult(data);
                LogCat.logOnServer(mActivity, "中信全付通pos打印回调", json);
                String resultCode2 = data.getStringExtra("resultCode");
                boolean isResultSuccess = "AAAAAAA".equals(resultCode2);
                // Print results are logged every time, but only failures are shown to the user.
                if (!isResultSuccess) {
                    toastShow(data.getStringExtra("resultMsg"));
                }
            }
        } else if (requestCode == REQUESTCODE_CLEAR) {/*结算*/
            if (data != null) {
                String resultCode2 = data.getStringExtra("resultCode");
                if ("AAAAAAA".equals(resultCode2)) {
                    toastShow("结算成功");
                } else {
                    toastShow("结算失败");
                }
            }
        } else if (requestCode == REQUESTCODE_SIGN) {/*签到*/
            if (data != null) {
                String resultCode2 = data.getStringExtra("resultCode");
                if ("AAAAAAA".equals(resultCode2)) {
                    toastShow("签到成功");
                } else {
                    toastShow("签到失败");
                }
            }
        }
    }

    /**
     * Stores the order first, because the REQUESTCODE_PAY callback and syncPay read payOrder when
     * the POS app returns.
     */
    @Override
    public void pay(ChargePayOrderSubmitE payOrder, int payType) {
        this.payOrder = payOrder;
        final HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
//        transName 刷卡消费 扫码支付
//        transData  金额 和 商户订单号
        String reserve = payOrder.PrecinctShortName + payOrder.OrderAddress;
        String printInfo = payOrder.PrecinctShortName + payOrder.OrderAddress + "->" + payOrder.CustomerName;

        try {
            // The amount and every other transData value go as strings, so the POS app receives
            // text fields throughout.
            jsonObject.put("amount", String.valueOf(payOrder.PayAmount));
            jsonObject.put("merchantTxnNo", payOrder.OrderNo);
            jsonObject.put("isSpecialMerch", "0");
            jsonObject.put("reserve1", reserve);
            jsonObject.put("reserve2", reserve);
            // The receipt's printInfo carries the collector's user name and user id from
            // LocalStoreSingleton.
            jsonObject.put("printInfo", "收费员：" + LocalStoreSingleton.getInstance().getUserName() + ";收费员 id: " + LocalStoreSingleton.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("transData", jsonObject.toString());
        safeRun(new Runnable() {
            @Override
            public void run() {
                // payType 5 selects card swipe and 6 selects scan payment. Any other value shows a
                // toast and returns before anything is logged or launched.
                switch (payType) {
                    case 5:
                        map.put("transName", "刷卡消费");
                        break;
                    case 6:
                        map.put("transName", "扫码支付");
                        break;
                    default:
                        toastShow("payType not supported");
                        return;
                }
                LogCat.logOnServer(mActivity, "中信全付通pos支付," + payOrder.OrderNo, new JSONObject(map));
                startBankActivity(mActivity, map, REQUESTCODE_PAY);
            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE chargePayOrderDetailE) {
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE order) {
        // Rebuilds payOrder with only OrderNo set. The refund callback needs nothing more than
        // that for its log line.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = order.OrderNo;
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();

//        merchantTxnNo  商户全付通交易号(撤销流水号)
//        orderNo  商户交易订单号(被撤销订单号,扫码对应支付交易流水号)
//        isSpecialMerch  是否为特约商户
//        isPwdVerify  密码验证标志
//        referenceNo  （刷卡参数） 交易参考号
//        txnDate  （刷卡参数） 交易日期
//        amount  交易金额
        try {
            // Appending the current milliseconds gives each reversal request its own merchant
            // transaction number, even for repeated attempts on the same order.
            jsonObject.put("merchantTxnNo", payOrder.OrderNo + "_" + System.currentTimeMillis());
            jsonObject.put("isSpecialMerch", "0");
            jsonObject.put("isPwdVerify", "0");
            jsonObject.put("amount", String.valueOf(order.OrderAmount));
            // The payment type name decides between the card and scan variants, so it must be
            // present before the transData is built.
            if (order.PayTypeName == null || order.PayTypeName.isEmpty()) {
                toastShow("撤销失败，支付方式不能为空");
                return;
            }
            // A type name containing "卡" is treated as a card payment. That variant needs the
            // referenceNo and txnDate which syncPay stored in ThirdTransData. If either key is
            // missing, a JSONException ends in the failure toast.
            if (order.PayTypeName.contains("卡")) {
                JSONObject obj = new JSONObject(order.ThirdTransData);
                jsonObject.put("referenceNo", obj.getString("referenceNo"));
                jsonObject.put("txnDate", obj.getString("txnDate"));
                map.put("transName", "刷卡退款");
            } else {
                // Scan reversals identify the original transaction by its TransSerial instead of
                // by card fields.
                jsonObject.put("orderNo", order.TransSerial);
                map.put("transName", "扫码退款");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("撤销失败");
            return;
        }
        map.put("transData", jsonObject.toString());
        LogCat.logOnServer(mActivity, "中信全付通pos撤销," + payOrder.OrderNo, new JSONObject(map));
        startBankActivity(mActivity, map, REQUESTCODE_REFUND);
    }

    /**
     * Static, so it can print without an instance. The two lists fill the first-print and
     * again-print arrays.
     */
    public static void customPrint(Activity activity, List<CiticPrintInfo> first, List<CiticPrintInfo> again) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
//        isSpecialMerch  是否为特约商户
//        firstPrint  首页打印信息数组
//        againPrint  再次打印信息数组

        try {
            jsonObject.put("isSpecialMerch", "0");
            // Gson turns each list into a JSON string, which is then reparsed as a JSONArray. A
            // JSONException is only printed, and the POS app is launched with whatever fields were
            // set.
            jsonObject.put("firstPrint", new JSONArray(new Gson().toJson(first)));
            jsonObject.put("againPrint", new JSONArray(new Gson().toJson(again)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("transName", "打印");
        map.put("transData", jsonObject.toString());
        LogCat.logOnServer(activity, "中信全付通pos打印", new JSONObject(map));
        startBankActivity(activity, map, REQUESTCODE_PRINT);
    }

    @Override
    public void print(List<ChargePayOrderDetailE> payOrders) {
        // Only the first order of the list is printed.
        ChargePayOrderDetailE order = payOrders.get(0);
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();

//        transName 刷卡任意打印 扫码任意打印
//        transData :  oldTrace 原始流水号(刷卡消费时)
//        orderNo      订单号(扫码时)
        if (order.PayTypeName == null || order.PayTypeName.isEmpty()) {
            toastShow("打印失败，支付方式不能为空");
            return;
        }
        try {
            if (order.PayTypeName.contains("卡")) {
                JSONObject oldTransData = new JSONObject(order.ThirdTransData);
                // Card receipts are found by the traceNo that syncPay saved in ThirdTransData, and
                // scan receipts by TransSerial.
                jsonObject.put("oldTrace", oldTransData.getString("traceNo"));
                map.put("transName", "刷卡任意打印");
            } else {
                jsonObject.put("orderNo", order.TransSerial);
                map.put("transName", "扫码任意打印");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("打印失败");
            return;
        }
        map.put("transData", jsonObject.toString());
        LogCat.logOnServer(mActivity, "中信全付通pos打印", new JSONObject(map));
        startBankActivity(mActivity, map, REQUESTCODE_PRINT);
    }

    /**
     * Copies every map entry into a string extra and targets the exposed activity of the POS
     * package explicitly. The result comes back under requestCode.
     */
    public static void startBankActivity(Activity activity, HashMap<String, String> map, int requestCode) {
        Intent intent = new Intent();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            intent.putExtra(key, map.get(key));
        }
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, "com.citicbank.pos.expose.ExposedActivity"));
        activity.startActivityForResult(intent, requestCode);
    }

    public void queryOrderStatus(Activity activity, ChargePayOrderDetailE order) {
//        merchantTxnNo  商户全付通交易号
        payOrder = new ChargePayOrderSubmitE();
        // Rebuilds payOrder from the detail record so that a successful query can run syncPay with
        // the order number, the precinct name and the amount.
        payOrder.OrderNo = order.OrderNo;
        payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        payOrder.PayAmount = order.OrderAmount;
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            // Queries by the order number, which pay sent as merchantTxnNo.
            jsonObject.put("merchantTxnNo", order.OrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (order.PayTypeName == null || order.PayTypeName.isEmpty()) {
            toastShow("查询失败，支付方式不能为空");
            return;
        }
        if (order.PayTypeName.contains("卡")) {
            map.put("transName", "刷卡流水查询");
        } else {
            map.put("transName", "扫码流水查询");
        }
        map.put("transData", jsonObject.toString());
        LogCat.logOnServer(activity, "中信全付通pos订单查询,", new JSONObject(map));
        startBankActivity(activity, map, REQUESTCODE_QUERY);
    }

    /**
     * Copies each extra of the intent into a JSON object. A null extras bundle yields an empty
     * object.
     */
    public JSONObject dataToJSON(Intent data) {
        JSONObject json = new JSONObject();
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> payOrders, boolean isCheckIn) {

    }

    /**
     * Sends the entry to the server log only when isBug is true. Every shown call passes true.
     */
    private void logIntent(Context context, String str, JSONObject data, boolean isBug) {
        if (isBug) {
            LogCat.logOnServer(context, str, data);
        }
    }

    /* 把回调 Intent 的全部 extras 转成 JSON */
    private static JSONObject parseResult(Intent data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    try {
                        // A value that JSONObject rejects drops only that key; the remaining
                        // extras are still copied.
                        json.put(key, bundle.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    /**
     * 根据全付通返回的交易数据生成同步信息并提交支付结果
     */
    private void syncPay(JSONObject json) {
        // The sync record starts from payOrder, so the order fields set before launch are carried
        // into it.
        final ChargePayOrderSyncE chargePayOrderSync = new ChargePayOrderSyncE(payOrder);
        try {
            String transName = json.getString("transName");
            JSONObject transData = new JSONObject(json.getString("transData"));
            if ("刷卡消费".equals(transName)) {/*刷卡消费*/
                String traceNo = transData.getString("traceNo");
                String referenceNo = transData.getString("referenceNo");
                String merchantId = transData.getString("merchantId");
                String merchantName = transData.getString("merchantName");
                String terminalId = transData.getString("terminalId");
                String batchNo = transData.getString("batchNo");
                String txnDate = transData.getString("txnDate");

                // BillNo is the current time in yyyyMMddHHmmss, 14 characters, directly followed
                // by the bank reference number.
                chargePayOrderSync.BillNo = DataUtils.getDateStrFormat(new Date(), "yyyyMMddHHmmss") + referenceNo;
                // Written as a hand-built JSON string with seven fields. refundsOrder later reads
                // referenceNo and txnDate from it, and print reads traceNo.
                chargePayOrderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo
                        + "\",\"referenceNo\":\"" + referenceNo
                        + "\",\"merchantName\":\"" + merchantName
                        + "\",\"terminalId\":\"" + terminalId
                        + "\",\"merchantId\":\"" + merchantId
                        + "\",\"batchNo\":\"" + batchNo
                        + "\",\"txnDate\":\"" + txnDate
                        + "\"}";
            } else {/*扫码支付*/
                // Scan payments take the bill number from the ORDERNO field of the returned data.
                chargePayOrderSync.BillNo = transData.getString("ORDERNO");
            }
            chargePayOrderSync.SquareTypeID = getSquareTypeID(transData);
            chargePayOrderSync.PayDate = getPayDate(transName, transData);
            chargePayOrderSync.Remark = transData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is told of the payment only from the callback given to submitPaySuccess.
        submitPaySuccess(mActivity, chargePayOrderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(chargePayOrderSync);
            }
        });
    }

    /* 由 PAYTYPE 和 cardType 推算结算方式 ID */
    private String getSquareTypeID(JSONObject json) {
        // Maps PAYTYPE in two groups. For example "00020003" gives "112" and "00010002" gives
        // "113". Any other value, or a missing PAYTYPE, gives "111".
        String squareTypeID;
        try {
            String payType = json.getString("PAYTYPE");
            if ("00020001".equals(payType) || "00020002".equals(payType)
                    || "00020003".equals(payType) || "00020004".equals(payType)
                    || "00020006".equals(payType)) {
                squareTypeID = "112";
            } else if ("00010001".equals(payType) || "00010002".equals(payType)
                    || "00010003".equals(payType) || "00010004".equals(payType)) {
                squareTypeID = "113";
            } else {
                squareTypeID = "111";
            }
        } catch (JSONException e) {
            squareTypeID = "111";
        }
        // Only the "111" fallback is refined by cardType. "2" becomes "114", "3" becomes "115",
        // and any other value or a missing cardType keeps "111".
        if ("111".equals(squareTypeID)) {
            try {
                String cardType = json.getString("cardType");
                if ("2".equals(cardType)) {
                    squareTypeID = "114";
                } else if ("3".equals(cardType)) {
                    squareTypeID = "115";
                }
            } catch (JSONException e) {
            }
        }
        return squareTypeID;
    }

    private String getPayDate(String transName, JSONObject json) {
        String payDate;
        // The card data's txnDate has no year, so the current year is prefixed.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy");
        String year = simple.format(new Date());
        if ("刷卡消费".equals(transName)) {
            // The year is joined with txnDate as MMdd, a space and txnTime as HHmmss. That string
            // is parsed as yyyyMMdd HHmmss and reformatted to yyyy-MM-dd HH:mm:ss. If parsing
            // fails, the joined raw string is returned.
            payDate = year + json.optString("txnDate") + " " + json.optString("txnTime");
            if (!TextUtils.isEmpty(payDate)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
                Date date = null;
                try {
                    date = format.parse(payDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                }
                Log.e("DBG", payDate);
            }
        } else {
            // For scan payments, txnDate and txnTime are joined with a space and passed on
            // unchanged. Missing fields become empty strings.
            payDate = json.optString("txnDate") + " " + json.optString("txnTime");
        }
        return payDate;
    }

    /**
     * 上传电签附件
     */
    public void uploadSignPic(final Activity activity, List<ChargePayOrderDetailE> lst) {
        try {
            final ChargePayOrderDetailE order = lst.get(0);
            JSONObject thirdDataObj = new JSONObject(order.ThirdTransData);
            // The two message prefixes separate a path that was never recorded (01) from a
            // recorded file that is no longer on disk (02).
            if (!thirdDataObj.has("sign_pic_path")) {
                toastShow("01:电签附件未找到");
                return;
            }
            String path = thirdDataObj.getString("sign_pic_path");
            final File file = new File(path);
            if (!file.exists()) {
                toastShow("02:电签附件未找到");
                return;
            }

            showLoading(activity, "正在上传电签附件...");
            // The upload and the follow-up server update run on a pool thread, because doUpload
            // and setSignPicIsUpload both make blocking requests.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReturnCodeE rtn = doUpload(order.FileID, file);
                    // A positive server code counts as success. Only then is the upload flag
                    // written back to the order.
                    if (rtn.Code > 0) {
                        setSignPicIsUpload(order);
                        toastShow("电签附件上传成功");
                    } else {
                        toastShow(rtn.Summary);
                    }
                    hideLoading(500L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ReturnCodeE doUpload(long FileID, File file) {
        PhotoE photo = new PhotoE();
        photo.FileName = file.getAbsolutePath();
        String url = B_Photo.getUploadUrl(photo, FileID);

        RequestParams params = new RequestParams();
        FileUploadEntity entity = new FileUploadEntity(file,"multipart/form-data");
        params.setBodyEntity(entity);

        ReturnCodeE rtn = new ReturnCodeE();
        String resultStr;

        try {
            InputStream rev = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
            resultStr = Utils.InputStreamTOString(rev, "UTF-8");

            // The server answers in the form code#summary. For example "1#ok" gives Code 1 and
            // Summary "ok". A body without "#" or with a non-numeric code gives -9010, with the
            // whole body as Summary.
            String[] resultList = resultStr.split("#");
            if (resultList.length > 1) {
                try {
                    rtn.Code = Integer.parseInt(resultList[0]);
                    rtn.Summary = resultList[1];
                } catch (Exception e) {
                    rtn.Code = -9010;
                    rtn.Summary = resultStr;
                }
            } else {
                rtn.Code = -9010;
                rtn.Summary = resultStr;
            }
        } catch (Exception e) {
            // A transport or stream error also gives -9010, with the exception message as Summary.
            rtn.Code = -9010;
            rtn.Summary = e.getMessage();
        }
        return rtn;
    }

    private void setSignPicIsUpload(final ChargePayOrderDetailE order) {
        try {
            JSONObject thirdDataObj = new JSONObject(order.ThirdTransData);
            // Adds signPic_isUpload=true to a parsed copy of ThirdTransData. The whole updated
            // JSON is then sent through B_Charge.setIsSign for the order.
            thirdDataObj.put("signPic_isUpload", true);

            HttpTask task = new HttpTask(mActivity);
            BaseRequestBean requestBean = new BaseRequestBean();
            B_Charge charge = new B_Charge();
            requestBean.t = charge;
            requestBean.Data = charge.setIsSign(order.OrderNo, thirdDataObj.toString());
            task.doSyncRequest(requestBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag set by setSignPicIsUpload from the first order. It returns false when the
     * flag is absent or when the list or its JSON cannot be read.
     */
    public static boolean getSignPicIsUpload(List<ChargePayOrderDetailE> lst) {
        boolean isUpload = false;
        try {
            ChargePayOrderDetailE order = lst.get(0);
            JSONObject thirdDataObj = new JSONObject(order.ThirdTransData);
            if (thirdDataObj.has("signPic_isUpload"))
                isUpload = thirdDataObj.getBoolean("signPic_isUpload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpload;
    }
}
