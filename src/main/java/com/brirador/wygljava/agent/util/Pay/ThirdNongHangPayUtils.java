/*
 * Drives an external cashier app on the POS terminal for card and scan payments, refunds, order
 * queries and receipt printing, and sends the results to the server. Each operation builds a map
 * of string extras, usually appName, transId and a JSON transData, logs it to the server, and
 * launches the app's InvokeActivity through startBankActivity with a request code.
 * setOnActivityResult later branches on that code. The payOrder field is shared state: pay,
 * refundsOrder and queryOrderStatus set it before launching, and the result callbacks and syncPay
 * read it. A successful payment's ThirdTransData JSON is what refundsOrder and the signature-image
 * upload read back later.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.CiticPrintInfo;
import com.brirador.wygljava.agent.data.entity.charge.NongHangThirdTransData;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.logic.charge.NongHangPrintContent;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdNongHangPayUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdNongHangPayUtils";
    /**
     * Package of the external cashier app; startBankActivity appends ".activity.InvokeActivity" to
     * it to form the explicit component every request targets.
     */
    public static final String PLUGIN_PKGNAME = "com.chase.cashier";

    /**
     * Request codes passed to startActivityForResult. setOnActivityResult dispatches on them, so
     * they must stay distinct from each other.
     */
    public static final int REQUESTCODE_PAY = 71;
    public static final int REQUESTCODE_REFUND = 72;
    public static final int REQUESTCODE_PRINT = 73;
    public static final int REQUESTCODE_QUERY = 74;
    public static final int REQUESTCODE_DETAIL = 75;
    public static final int REQUESTCODE_REPRINT = 76;
    public static final int REQUESTCODE_SIGN = 77;
    public static final int REQUESTCODE_CLEAR = 78;

    public ThirdNongHangPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Order of the request in flight. The pay, refund and query callbacks read payOrder.OrderNo,
     * so it must be set by pay, refundsOrder or queryOrderStatus before their results arrive.
     */
    private ChargePayOrderSubmitE payOrder;

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment counts as done only when the extra resultCode is "0" and, inside syncPay,
        // transData.resCode is "00".
        if (requestCode == REQUESTCODE_PAY) {
            if (data != null) {
                String result = data.getStringExtra("resultCode");
                JSONObject object = parseResult(data);
                //农行pos请求结果回调，存储服务器
                logIntent(mActivity, "农行pos回调," + payOrder.OrderNo, object, true);
                if ("0".equals(result)) {
                    //付款成功，同步到服务器
                    syncPay(object);
                } else {
                    toastShow(data.getStringExtra("resultMsg"));
                    if (mListener != null)
                        mListener.onActionCanceled();
                }
            } else {
                // No result intent means the payment outcome is unknown. The order detail screen
                // is opened with IsUnusual set so the order can be checked, and only when a
                // listener is attached.
                if (mListener != null) {
                    Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                    intent.putExtra("OrderNo", payOrder.OrderNo);
                    intent.putExtra("IsUnusual", true);
                    mActivity.startActivityForResult(intent, REQUESTCODE_DETAIL);
                }
            }
        } else if (requestCode == REQUESTCODE_REFUND) {
            if (data != null) {
                String result = data.getStringExtra("resultCode");
                JSONObject object = parseResult(data);
                //农行pos撤销结果回调，存储服务器
                logIntent(mActivity, "农行pos撤销回调," + payOrder.OrderNo, object, true);
                if (!"0".equals(result)) {
                    toastShow(data.getStringExtra("resultMsg"));
                } else {
                    if (mListener != null)
                        mListener.onOrderRefundsSuccess();
                }
            } else {
                toastShow("撤销失败");
            }
        } else if (requestCode == REQUESTCODE_QUERY) {
            // A query that the cashier app answers with resultCode "0" goes through the same
            // syncPay path as a fresh payment. That is why queryOrderStatus fills payOrder with
            // number, precinct and amount first.
            if (data != null) {
                JSONObject object = parseResult(data);
                logIntent(mActivity, "农行pos查询回调," + payOrder.OrderNo, object, true);

                if ("0".equals(data.getStringExtra("resultCode"))) {
                    syncPay(object);
                } else {
                    // Falls back to the fixed message when resultMsg is missing or empty, so the
                    // dialog never shows blank text.
                    String message = (data.getStringExtra("resultMsg") == null || data.getStringExtra("resultMsg").isEmpty()) ? "未知订单" : data.getStringExtra("resultMsg");
                    showDialog(mActivity, message, (dialog, which) -> {
                    });
                }
            } else {
                toastShow("查询失败");
            }
        } else if (requestCode == REQUESTCODE_PRINT) {
            if (data != null) {
                JSONObject object = parseResult(data);
                LogCat.logOnServer(mActivity, "农行pos打印回调", object);
                if (!"0".equals(data.getStringExtra("resultCode"))) {
                    toastShow(data.getStringExtra("resultMsg"));
                }
            }
        } else if (requestCode == REQUESTCODE_SIGN) {
            // Sign-in and settlement results are only toasted; nothing is logged or synced for
            // them.
            if (data != null) {
                if ("0".equals(data.getStringExtra("resultCode"))) {
                    toastShow("签到成功");
                } else {
                    toastShow("签到失败");
                }
            }
        } else if (requestCode == REQUESTCODE_CLEAR) {
            if (data != null) {
                if ("0".equals(data.getStringExtra("resultCode"))) {
                    toastShow("结算成功");
                } else {
                    toastShow("结算失败");
                }
            }
        }
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {

    }

    @Override
    public void pay(ChargePayOrderSubmitE paymentInfo, int payType) {
        payOrder = paymentInfo;

        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject transData = new JSONObject();
        try {
            // The amount is formatted against a twelve-character zero template before it goes into
            // transData.
            transData.put("amt", formatAmount(paymentInfo.PayAmount, "000000000000"));
            // The "NS" prefix is stripped for the session id, e.g. OrderNo "NS00123" gives
            // "00123". queryOrderStatus strips it the same way, so a query finds the session a
            // payment created.
            transData.put("sessionId", paymentInfo.OrderNo.replace("NS", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("transData", transData.toString());
        hashMap.put("appName", "收银台");

        // payType 5 maps to the card-consumption transId and 6 to the scan-payment transId. Any
        // other value toasts and returns before anything is logged or launched.
        safeRun(() -> {
            String transId;
            if (payType == 5) {
                transId = "银行卡消费";
            } else if (payType == 6) {
                transId = "扫码支付";
            } else {
                toastShow("payType not supported");
                return;
            }

            hashMap.put("transId", transId);

            LogCat.logOnServer(mActivity, "农行pos支付," + paymentInfo.OrderNo, new JSONObject(hashMap));
            startBankActivity(mActivity, hashMap, REQUESTCODE_PAY);
        });
    }

    /**
     * 退款需要有ThirdTransData数据
     */
    @Override
    public void refundsOrder(ChargePayOrderDetailE order) {

        // Only OrderNo is needed here, because the refund callback just logs with it and never
        // calls syncPay.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = order.OrderNo;

        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String transId = "";
            // A missing pay type name stops the refund before the cashier app is started, since it
            // decides between the card and scan refund.
            if (order.PayTypeName == null || order.PayTypeName.isEmpty()) {
                toastShow("撤销失败，支付方式不能为空");
                return;
            }
            JSONObject transData = new JSONObject();
            // ThirdTransData is the Gson form of NongHangThirdTransData written by syncPay, so
            // keys like sessionId, amt, referenceNo and orderNo match its field names.
            JSONObject path = new JSONObject(order.ThirdTransData);
            transData.put("sessionId", path.optString("sessionId") + "123");
            transData.put("amt", path.optString("amt"));
            // A pay type name containing "卡" selects a card refund, which needs the original
            // reference number. getString throws if referenceNo is absent, and the catch below
            // then aborts with a failure toast. Otherwise a scan refund is sent with orderNo,
            // which may be empty.
            if (order.PayTypeName.contains("卡")) {
                transId = "银行卡退货";
                transData.put("orgRefNo", path.getString("referenceNo"));
            } else {
                transId = "扫码退款";
                transData.put("orderNo", path.optString("orderNo"));
            }
            hashMap.put("transData", transData.toString());
            hashMap.put("transId", transId);
        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("撤销失败");
            return;
        }
        hashMap.put("appName", "收银台");

        LogCat.logOnServer(mActivity, "农行pos撤销," + payOrder.OrderNo, new JSONObject(hashMap));
        startBankActivity(mActivity, hashMap, REQUESTCODE_REFUND);
    }

    /**
     * 打印小票
     *
     * @param mActivity
     */
    public static void customPrint(Activity mActivity, List<CiticPrintInfo> firstPrint,
                                   List<CiticPrintInfo> againPrint) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject transJsonObj = new JSONObject();
        try {
            transJsonObj.put("isSpecialMerch", "0");
            transJsonObj.put("firstPrint", new JSONArray(new Gson().toJson(firstPrint)));
            transJsonObj.put("againPrint", new JSONArray(new Gson().toJson(againPrint)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("transName", "打印");
        hashMap.put("transData", transJsonObj.toString());

        LogCat.logOnServer(mActivity, "农行pos打印", new JSONObject(hashMap));
        startBankActivity(mActivity, hashMap, REQUESTCODE_PRINT);
    }

    /**
     * The text comes from NongHangPrintContent and is printed through startPrintActivity like the
     * other text receipts.
     */
    public static void printChangingDetail(Activity mActivity, ChargeChangingItemSumE forecastItem) {
        String printText = NongHangPrintContent.printChangingDetail(forecastItem);
        startPrintActivity(mActivity, printText);
    }


    /**
     * 打印缴费小票
     */
    public static void printDigitalBill(Activity mActivity, List<ChargePayOrderDetailE> listDetail) {
        String printText = NongHangPrintContent.printDigitalBill(listDetail);
        startPrintActivity(mActivity, printText);
    }

    /**
     * Shared by every text receipt: it wraps the text as printData with printNum 1, so one copy is
     * requested, and launches with REQUESTCODE_PRINT.
     */
    private static void startPrintActivity(Activity context, String printText) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject ticketObj = new JSONObject();
        try {
            ticketObj.put("printNum", 1);
            ticketObj.put("printData", printText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("appName", "收银台");
        hashMap.put("transId", "打印数据");
        hashMap.put("transData", ticketObj.toString());
        LogUtil.d("农行pos打印 " + printText);
        LogCat.logOnServer(context, "农行pos打印", new JSONObject(hashMap));
        startBankActivity(context, hashMap, REQUESTCODE_PRINT);
    }

    @Override
    public void print(List<ChargePayOrderDetailE> listDetail) {
        //业主缴费小票打印内容
        String printText = NongHangPrintContent.printOwnerPayOrder(listDetail, false, 0, "");
        startPrintActivity(mActivity, printText);
    }

    /**
     * Every map entry becomes a string extra of the same name. The request code given here is the
     * one setOnActivityResult later receives for this call.
     */
    public static void startBankActivity(Activity activity, HashMap<String, String> ticketMap, int requestCode) {
        Intent intent = new Intent();
        for (String key : ticketMap.keySet()) {
            intent.putExtra(key, ticketMap.get(key));
        }
        // parseResult reads the extras back from the intent, so the debug line shows exactly what
        // is sent.
        LogUtil.d("农行pos打印 " + parseResult(intent));
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".activity.InvokeActivity"));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fills payOrder before launching so a successful query result can be synced by syncPay with
     * this order's number and amount.
     */
    public void queryOrderStatus(Activity context, ChargePayOrderDetailE payOrderDetailE) {
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = payOrderDetailE.OrderNo;
        payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        payOrder.PayAmount = payOrderDetailE.OrderAmount;

        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject posTransData = new JSONObject();
        String transId = "取交易数据";
        try {
            posTransData.put("sessionId", payOrder.OrderNo.replace("NS", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hashMap.put("appName", "收银台");
        hashMap.put("transId", transId);
        hashMap.put("transData", posTransData.toString());
        LogCat.logOnServer(context, "农行pos订单查询,", new JSONObject(hashMap));
        startBankActivity(context, hashMap, REQUESTCODE_QUERY);
    }

    /**
     * 遍历所有Key-Value
     */
    public JSONObject dataToJSON(Intent data) {
        JSONObject result = new JSONObject();
        Bundle extras = data.getExtras();
        if (extras != null) {
            Set<String> dataKeys = extras.keySet();
            for (String key : dataKeys) {
                try {
                    result.put(key, extras.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The object is sent to the server log only when isReturn is true.
     */
    private void logIntent(final Context context, final String title, JSONObject jsonObj, boolean isReturn) {
        if (isReturn) {
            LogCat.logOnServer(context, title, jsonObj);
        }
    }

    /**
     * Unlike dataToJSON this also accepts a null intent and returns an empty object. A key whose
     * value JSONObject rejects is skipped while the rest are still copied.
     */
    private static JSONObject parseResult(Intent data) {
        JSONObject result = new JSONObject();
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Set<String> dataKeys = extras.keySet();
                for (String key : dataKeys) {
                    try {
                        result.put(key, extras.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * The cashier app returns its details as a JSON string in the transData extra; getString
     * throws when it is missing, and the catch then only toasts.
     */
    private void syncPay(JSONObject object) {
        ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        try {
            JSONObject transData = new JSONObject(object.getString("transData"));
            LogUtil.d("农行pos transData:" + transData);
            String resCode = transData.getString("resCode");
            String resMsg = transData.getString("resMsg");
            // All getString fields below are required: one missing key throws, so the whole sync
            // is dropped and the exception message is toasted. orderNo, checkNo and amt default to
            // "".
            if ("00".equals(resCode)) {
                /* 交易流水号 */
                String traceNo = transData.getString("traceNo");
                /*交易参考号*/
                String refNo = transData.getString("refNo");
                /*商户号*/
                String merchantID = transData.getString("merchantID");
                /*商户名称 */
                String merchantName = transData.getString("merchantName");
                /* 终端号 */
                String terminalID = transData.getString("terminalID");
                String batchNo = transData.getString("batchNo");
                /*后台订单号*/
                String sessionId = transData.getString("sessionId");
                /*唯一订单号(银联支付生成)*/
                String orderNo = transData.optString("orderNo", "");
                /*唯一对帐号(银联支付生成) */
                String checkNo = transData.optString("checkNo", "");
                /*金额*/
                String amt = transData.optString("amt", "");
                // The trace number becomes the bill number, and the other identifiers are kept in
                // ThirdTransData for later refunds.
                orderSync.BillNo = traceNo;

                NongHangThirdTransData thirdTransData = new NongHangThirdTransData();
                thirdTransData.amt = amt;
                thirdTransData.batchNo = batchNo;
                thirdTransData.checkNo = checkNo;
                thirdTransData.orderNo = orderNo;
                thirdTransData.referenceNo = refNo;
                thirdTransData.sessionId = sessionId;
                thirdTransData.terminalId = terminalID;
                thirdTransData.merchantId = merchantID;
                thirdTransData.merchantName = merchantName;

                // This JSON is what refundsOrder parses and what the signature-image code extends
                // with its own keys.
                orderSync.ThirdTransData = new Gson().toJson(thirdTransData);

                orderSync.SquareTypeID = getSquareTypeID(transData);

                orderSync.PayDate = getPayDate(transData);
                // The full transData is kept in Remark so fields not mapped above are not lost.
                orderSync.Remark = transData.toString();
                // The listener hears onPaySuccess only through the callback handed to
                // submitPaySuccess, never directly from here.
                submitPaySuccess(mActivity, orderSync, () -> {
                    if (mListener != null)
                        mListener.onPaySuccess(orderSync);
                });
            } else {
                toastShow(resMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            toastShow(e.getMessage());
        }
    }

    /**
     * Starts at 111. payType "2" gives 112 and "3" gives 113. Only when the result is still 111,
     * because payType was another value or absent, cardType decides: "2" gives 114, "3" gives 115,
     * anything else or absent keeps 111. For example, payType "1" with cardType "2" gives 114,
     * while payType "2" gives 112 whatever the card type.
     */
    private String getSquareTypeID(JSONObject transData) {
        String squareTypeID = "111";
        try {
            String payType = transData.getString("payType");
            if ("2".equals(payType)) {
                squareTypeID = "112";
            } else if ("3".equals(payType)) {
                squareTypeID = "113";
            } else {
                squareTypeID = "111";
            }
        } catch (JSONException e) {

        }
        if ("111".equals(squareTypeID)) {
            try {
                String cardType = transData.getString("cardType");
                if ("2".equals(cardType)) {
                    squareTypeID = "114";
                } else if ("3".equals(cardType)) {
                    squareTypeID = "115";
                } else {
                    squareTypeID = "111";
                }
            } catch (JSONException e) {

            }
        }

        return squareTypeID;
    }


    /**
     * Joins transDate (yyyyMMdd) and transTime (HHmmss) with a space and reformats the result as
     * yyyy-MM-dd HH:mm:ss. If either key is missing the result is "". If parsing fails the joined
     * raw string is returned, since result was already assigned. The isEmpty check always passes
     * because the joined string contains the space.
     */
    private String getPayDate(JSONObject transData) {
        String result = "";
        try {
            String transDate = transData.getString("transDate");
            String transTime = transData.getString("transTime");
            result = transDate + " " + transTime;
            if (!TextUtils.isEmpty(result)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
                Date date = sdf.parse(result);
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                result = sdf.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传电签附件
     */
    public void uploadSignPic(Activity mActivity, List<ChargePayOrderDetailE> listDetail) {
        try {
            // Only the first detail entry is used. An empty list throws inside the try and is
            // caught silently, with no toast.
            ChargePayOrderDetailE paymentInfo = listDetail.get(0);
            JSONObject thirdTransData = new JSONObject(paymentInfo.ThirdTransData);
            // The two toasts carry different prefixes so a missing key (01) can be told apart from
            // a missing file on disk (02).
            if (!thirdTransData.has("sign_pic_path")) {
                toastShow("01:电签附件未找到");
                return;
            }
            String signPic_path = thirdTransData.getString("sign_pic_path");
            File file = new File(signPic_path);
            if (!file.exists()) {
                toastShow("02:电签附件未找到");
                return;
            }

            showLoading(mActivity, "正在上传电签附件...");
            // The upload is synchronous, so it runs on the thread pool. The loading indicator is
            // hidden 500 ms after either outcome.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReturnCodeE result = doUpload(paymentInfo.FileID, file);
                    // A positive code from doUpload means success. Only then is the uploaded flag
                    // written back to the server.
                    if (result.Code > 0) {
                        setSignPicIsUpload(paymentInfo);
                        toastShow("电签附件上传成功");
                    } else {
                        toastShow(result.Summary);
                    }
                    hideLoading(500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response body is expected as "code#summary", e.g. "1#ok" gives Code 1 and Summary "ok".
     * A body without "#", a non-numeric code or any request error yields Code -9010 with the raw
     * body or error message as the summary.
     */
    private ReturnCodeE doUpload(long fileID, File file) {
        PhotoE photoE = new PhotoE();
        photoE.FileName = file.getAbsolutePath();
        String upUrl = B_Photo.getUploadUrl(photoE, fileID);
        RequestParams params = new RequestParams();
        params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));
        ReturnCodeE result = new ReturnCodeE();
        try {
            InputStream in = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, upUrl, params);
            String jsonStr = Utils.InputStreamTOString(in, "UTF-8");
            String[] rs = jsonStr.split("#");
            if (rs.length > 1) {
                try {
                    result.Code = Integer.parseInt(rs[0]);
                    result.Summary = rs[1];
                } catch (Exception e) {
                    result.Code = -9010;
                    result.Summary = jsonStr;
                }
            } else {
                result.Code = -9010;
                result.Summary = jsonStr;
            }

        } catch (Exception e) {
            result.Code = -9010;
            result.Summary = e.getMessage();
        }

        return result;
    }

    /**
     * Adds signPic_isUpload = true to the order's ThirdTransData and sends the whole JSON back
     * through B_Charge.setIsSign as a synchronous request. Errors are only printed.
     */
    private void setSignPicIsUpload(ChargePayOrderDetailE paymentInfo) {
        try {
            JSONObject path = new JSONObject(paymentInfo.ThirdTransData);
            path.put("signPic_isUpload", true);
            HttpTask services = new HttpTask(mActivity);
            BaseRequestBean requestBean = new BaseRequestBean<>();
            B_Charge charge = new B_Charge();
            requestBean.t = charge;
            requestBean.Data = charge.setIsSign(paymentInfo.OrderNo, path.toString());
            services.doSyncRequest(requestBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag written by setSignPicIsUpload from the first detail. It returns false when
     * the flag is absent, the list is empty or the JSON cannot be parsed.
     */
    public static boolean getSignPicIsUpload(List<ChargePayOrderDetailE> listDetail) {
        boolean signPicIsUpload = false;
        try {
            ChargePayOrderDetailE paymentInfo = listDetail.get(0);
            JSONObject thirdTransData = new JSONObject(paymentInfo.ThirdTransData);
            if (thirdTransData.has("signPic_isUpload")) {
                signPicIsUpload = thirdTransData.getBoolean("signPic_isUpload");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signPicIsUpload;
    }

    public void reprintTicket(Activity context, List<ChargePayOrderDetailE> listDetail, boolean isRePrint) {
    }

}
