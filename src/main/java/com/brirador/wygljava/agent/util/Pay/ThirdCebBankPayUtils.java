/*
 * Drives an external bank-card and scan-payment plugin app by launching its MainActivity with
 * string extras and a request code, then turning the results delivered to setOnActivityResult into
 * order updates, toasts or dialogs. pay, refundsOrder and queryOrderStatus first store an order in
 * payOrder, which the matching callback reads for logging and which syncPay copies into the sync
 * record passed to submitPaySuccess before the listener hears of success. syncPay also writes the
 * plugin's traceNo into ThirdTransData, which refundsOrder and reprintTicket later parse to void
 * or reprint. Receipts go to the SDK printer as JSON content built by NongHangPrintContent, and a
 * signature image named in ThirdTransData can be uploaded on a pool thread and flagged as uploaded
 * on the server.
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

import cn.cebbank.national.android.sdk.printer.IPrintResult;
import cn.cebbank.national.android.sdk.printer.PrintJsonData;
import cn.cebbank.national.android.sdk.printer.PrintUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.CebBankPrintBean;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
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
import com.brirador.wygljava.logic.charge.NongHangPrintContent;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdCebBankPayUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdCebBankPayUtils";
    /**
     * Request codes passed to startActivityForResult and matched again in setOnActivityResult;
     * DETAIL is used for the order-detail screen opened when a payment returns no data.
     */
    public static final int    CEBBANK_REQUESTCODE_PAY    = 71;
    public static final int    CEBBANK_REQUESTCODE_REFUND = 72;
    public static final int    CEBBANK_REQUESTCODE_PRINT  = 73;
    public static final int    CEBBANK_REQUESTCODE_QUERY  = 74;
    public static final int    CEBBANK_REQUESTCODE_DETAIL = 75;
    public static final int    CEBBANK_REQUESTCODE_REPRINT= 76;
    public static final int    CEBBANK_REQUESTCODE_SIGN   = 77;
    public static final int    CEBBANK_REQUESTCODE_CLEAR  = 78;

    /**
     * Package of the plugin app; startCebBankActivity targets its MainActivity explicitly by this
     * name.
     */
    public static final String PLUGIN_PKGNAME             = "cn.cebpay.national.bankcard";

    /**
     * Order the next plugin callback refers to. pay, refundsOrder and queryOrderStatus replace it,
     * and the callbacks' logs and syncPay read it, so one of those must run before its result
     * arrives.
     */
    private ChargePayOrderSubmitE payOrder;
    /**
     * Orders printed locally after a successful plugin reprint; non-null only after reprintTicket
     * with isReprint true.
     */
    private List<ChargePayOrderDetailE> mLstOrder;



    public ThirdCebBankPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Routes plugin results by request code; each branch reads the boolean extra "result",
     * defaulting to false. A null data intent is handled per branch: payment opens the detail
     * screen, refund and query toast a failure, and reprint, sign and clear do nothing.
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CEBBANK_REQUESTCODE_PAY) {
            if (data != null) {
                Boolean isSuc = data.getBooleanExtra("result", false);
                logIntent(mActivity, "光大pos回调,"+payOrder.OrderNo, data, true);
                if (isSuc){
                    //支付成功
                    syncPay(dataToJSON(data));
                } else{
                    //交易失败
                    toastShow(data.getStringExtra("reason"));

                    if(mListener != null)
                        mListener.onActionCanceled();
                }

            } else {
                // Without a result intent the payment outcome is unknown, so the order is shown in
                // the detail screen flagged IsUnusual; this only happens when a listener is set.
                if(mListener != null){
                    Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);

                    intent.putExtra("OrderNo", payOrder.OrderNo);
                    intent.putExtra("IsUnusual", true);

                    mActivity.startActivityForResult(intent, CEBBANK_REQUESTCODE_DETAIL);
                }
            }
        } else if (requestCode == CEBBANK_REQUESTCODE_REFUND) {
            // A successful refund or void is reported to the listener if one is set; a failure
            // toasts the plugin's reason.
            if (data != null) {
                Boolean isSuc = data.getBooleanExtra("result", false);
                logIntent(mActivity, "光大pos撤销回调,"+payOrder.OrderNo, data, true);

                if (!isSuc) {
                    toastShow(data.getStringExtra("reason"));
                } else {
                    if(mListener != null)
                        mListener.onOrderRefundsSuccess();
                }
            } else {
                toastShow("撤销失败");
            }
        } else if (requestCode == CEBBANK_REQUESTCODE_QUERY) {
            if (data != null) {
                logIntent(mActivity, "光大pos查询回调,"+payOrder.OrderNo, data, true);
                boolean bool = data.getBooleanExtra("result", false);

                // A successful query is synced exactly like a fresh payment, using the payOrder
                // that queryOrderStatus built from the order number and precinct name.
                if(bool){
                    syncPay(dataToJSON(data));
                } else {
                    // Falls back to this text when the plugin gives a null or empty reason; the
                    // dialog's button only closes it.
                    String msg = "未知订单";
                    if(data.getStringExtra("reason") != null && !data.getStringExtra("reason").isEmpty())
                        msg = data.getStringExtra("reason");

                    showDialog(mActivity, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

            } else {
                toastShow("查询失败");
            }
        } else if (requestCode == CEBBANK_REQUESTCODE_REPRINT ) {
            if (data != null) {
                Boolean isSuc = data.getBooleanExtra("result", false);
                if (isSuc) {
                    // The local receipt for mLstOrder is printed 3000 ms after the plugin reports
                    // a successful reprint; mLstOrder is read again when the delay ends.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLstOrder != null)
                                print(mLstOrder);
                        }
                    }, 3000);
                } else
                    toastShow("打印失败");
            }
        } else if (requestCode == CEBBANK_REQUESTCODE_SIGN ) {
            // Sign-in and settlement results only toast success or failure.
            if (data != null) {
                Boolean isSuc = data.getBooleanExtra("result", false);
                if (isSuc)
                    toastShow("签到成功");
                else
                    toastShow("签到失败");
            }
        } else if (requestCode ==  CEBBANK_REQUESTCODE_CLEAR ) {
            if (data != null) {
                Boolean isSuc = data.getBooleanExtra("result", false);
                if (isSuc)
                    toastShow("结算成功");
                else
                    toastShow("结算失败");
            }
        }
    }

    /**
     * Stores the order, then sends the amount and a JSON receipt body (outTradeInfo) to the
     * plugin. payType 5 is sent as a card sale and 6 as a scanned-code sale; any other value
     * toasts and launches nothing, though payOrder has already been replaced.
     */
    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;
        final HashMap<String, String> transData = new HashMap<String, String>();

        String tmp = payOrder.PrecinctShortName + payOrder.OrderAddress + "->" + payOrder.CustomerName;

        // The amount is formatted by the base class's formatAmount with a twelve-zero pattern.
        tmp = formatAmount(payOrder.PayAmount, "000000000000");

        transData.put("amount", tmp);
        transData.put("outTradeInfo", printInfo(payOrder, payType));

        safeRun(new Runnable() {
            @Override
            public void run() {
                switch (payType) {
                    case 5:
                        transData.put("transName", "消费");
                        break;
                    case 6:
                        transData.put("transName", "被扫消费");
                        break;

                    default:
                        toastShow("payType not supported");
                        return;
                }
                // The request is logged to the server before launching, keyed by the order number.
                LogCat.logOnServer(mActivity, "光大pos支付,"+payOrder.OrderNo, new JSONObject(transData));
                startCebBankActivity(mActivity, transData, CEBBANK_REQUESTCODE_PAY);
            }
        });
    }

    /**
     * Turns each line of textInfo into one PrintItem and serializes them with the order number via
     * GsonUtils; this JSON travels to the plugin as outTradeInfo.
     */
    private String printInfo(ChargePayOrderSubmitE payOrder, int payType) {
        List<CebBankPrintBean.PrintItem> lst = new ArrayList<>();
        for(String s : textInfo(payOrder, payType).split("\n"))
            lst.add(new CebBankPrintBean.PrintItem(s));
        CebBankPrintBean bean = new CebBankPrintBean(payOrder.OrderNo, lst);

        return GsonUtils.toJson(bean);
    }

    /**
     * Builds the newline-separated receipt text: house, charge items, order number, amount, order
     * type and the cashier's user name.
     */
    private String textInfo(ChargePayOrderSubmitE payOrder, int payType){
        StringBuilder strInfo = new StringBuilder();

        String houseNo = payOrder.PrecinctShortName + "->" + payOrder.OrderAddress;


        strInfo.append("房号："); strInfo.append(houseNo); strInfo.append("\n");
        strInfo.append("收费项目：");strInfo.append("\n");

        // The first comma-separated entry of Subject is skipped: "A,水费,电费" lists only 水费 and 电费,
        // and a Subject without commas lists no items. Each item line is indented by four tabs.
        String[] subjects = payOrder.Subject.split(",");

        for (int k = 1; k < subjects.length; k++) {
            strInfo.append("\t\t\t\t");
            strInfo.append(subjects[k]).append(" ");
            strInfo.append("\n");
        }
        strInfo.append("订单号：").append(payOrder.OrderNo).append("\n");
        strInfo.append("订单金额：").append(payOrder.PayAmount).append("\n");
        // Only payType 5 and 6 add an order-type line.
        if (payType == 5) {
            strInfo.append("订单类型：").append("银行卡").append("\n");
        } else if (payType == 6) {
            strInfo.append("订单类型：").append("扫码").append("\n");
        }

        strInfo.append("收费员：").append(LocalStoreSingleton.getInstance().getUserName());

        return strInfo.toString();
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE payOrder) {

    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE payOrder) {
        // payOrder becomes a bare order carrying only OrderNo, which the refund callback uses in
        // its log.
        this.payOrder = new ChargePayOrderSubmitE();
        this.payOrder.OrderNo = payOrder.OrderNo;

        final HashMap<String, Object> transData = new HashMap<String, Object>();
        try {
            // Card payments are voided by their original traceNo from ThirdTransData; all others
            // are refunded for the full OrderAmount. If ThirdTransData is not JSON or lacks
            // traceNo, nothing is launched and a failure is toasted.
            if (payOrder.PayTypeName.contains("卡")) {
                //消费撤销
                transData.put("transName", "消费撤销");
                JSONObject transJSON = new JSONObject(payOrder.ThirdTransData);
                transData.put("oldTrace", transJSON.getString("traceNo"));
            } else {
                // The refund amount uses the same twelve-zero pattern as pay.
                transData.put("amount", formatAmount(payOrder.OrderAmount, "000000000000"));
                transData.put("transName", "扫码付退货");
            }

            LogCat.logOnServer(mActivity, "光大pos撤销,"+this.payOrder.OrderNo, new JSONObject(transData));

            startCebBankActivity(mActivity, transData, CEBBANK_REQUESTCODE_REFUND);
        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("撤销失败");
        }
    }

    /**
     * The three static print helpers format content with NongHangPrintContent and send it through
     * toCebBankPrint; they need no instance or payOrder.
     */
    public static void printChargeOrder(Activity activity, List<ChargeQueryDetailHouseE> lstChargeItem, String strSign, boolean isPayed) {
        String strContent = NongHangPrintContent.printChargeOrder(lstChargeItem, strSign, isPayed);
        toCebBankPrint(activity, strContent);
    }
    public static void printChangingDetail(Activity activity, ChargeChangingItemSumE change) {
        String strContent = NongHangPrintContent.printChangingDetail(change);
        toCebBankPrint(activity, strContent);
    }
    public static void printDigitalBill(Activity activity, List<ChargePayOrderDetailE> lst){
        String strContent = NongHangPrintContent.printDigitalBill(lst);
        toCebBankPrint(activity, strContent);
    }
    /**
     * Prints the owner's pay-order receipt for lst by the same static path; the reprint callback
     * and reprintTicket call it with mLstOrder.
     */
    @Override
    public void print(List<ChargePayOrderDetailE> lst) {
        String strContent = NongHangPrintContent.printOwnerPayOrder(lst, false, 0, "");
        toCebBankPrint(mActivity, strContent);
    }
    /**
     * strContent must be JSON array text: Gson parses it into a List, which is wrapped in
     * PrintJsonData with one copy and serialized again for PrintUtil. Malformed or non-array
     * content makes Gson throw before anything is printed. Success is ignored; failure toasts and
     * logs the code and message.
     */
    private static void toCebBankPrint(Activity activity, String strContent){
        PrintJsonData printJsonData = new PrintJsonData();
        printJsonData.setPrintNum(1);
        //打印单据内容需转化为json字符串格式传递
        Gson gson = new Gson();

        printJsonData.setPrintData(gson.fromJson(strContent, List.class));
        String printDataJsonStr1 = gson.toJson(printJsonData);
        PrintUtil.printData(activity.getApplication(), printDataJsonStr1, new IPrintResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int i, String s) {
                ToastUtil.show("打印失败 " + i + " " + s);
                LogUtil.d(TAG, "打印失败 " + i + " " + s);
            }

        });
    }

    /**
     * Copies each map entry into a string extra and launches the plugin's MainActivity for a
     * result. Values are cast to String, so each value must be a String or null; any other type
     * throws ClassCastException. The result comes back to the activity's onActivityResult under
     * requestCode.
     */
    public static void startCebBankActivity(final Activity activity, HashMap transData, int requestCode) {
        Intent intent = new Intent();

        Set<String> set = transData.keySet();
        for (String key : set) {
            intent.putExtra(key, (String) transData.get(key));
        }

        ComponentName componentName = new ComponentName(PLUGIN_PKGNAME,
                PLUGIN_PKGNAME + ".MainActivity");
        intent.setComponent(componentName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reprints through the plugin using the first order's traceNo. An empty list throws, since
     * only JSONException is caught. On a JSONException the receipt is printed locally from
     * mLstOrder instead, which only isReprint true fills.
     */
    public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lst, boolean isReprint){
        try {
            if(isReprint){
                // A copy is kept so the delayed local print uses the orders as passed even if the
                // caller later changes its list.
                mLstOrder = new ArrayList<>();
                mLstOrder.addAll(lst);
            } else {
                // Clearing it stops a later reprint callback from printing locally.
                mLstOrder = null;
            }

            ChargePayOrderDetailE order = lst.get(0);
            String tmpT = order.ThirdTransData;

            HashMap<String, Object> mHash = new HashMap<String, Object>();
            JSONObject transJSON = new JSONObject(tmpT);
            // The plugin receives the trace under "trace", taken from the stored "traceNo".
            mHash.put("option", "reprintTicket");
            mHash.put("trace",  transJSON.getString("traceNo"));

            startCebBankActivity(activity, mHash, CEBBANK_REQUESTCODE_REPRINT);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mLstOrder != null)
                print(mLstOrder);
        }
    }

    /**
     * Only the option "手工查询" is sent to the plugin; orderNo is kept in payOrder, with the current
     * precinct name, for the callback's log and for syncPay if the plugin reports a found order.
     */
    public void queryOrderStatus(Activity activity, String orderNo){
        final HashMap<String, Object> mHash = new HashMap<String, Object>();
        this.payOrder = new ChargePayOrderSubmitE();
        this.payOrder.OrderNo = orderNo;
        this.payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();

        mHash.put("option", "手工查询");

        Log.d(TAG, new JSONObject(mHash).toString());
        LogCat.logOnServer(activity, "光大pos订单查询,", new JSONObject(mHash));
        startCebBankActivity(activity, mHash, CEBBANK_REQUESTCODE_QUERY);
    }

    /**
     * Copies every extra of the result intent into an org.json object; a value org.json rejects is
     * skipped, and a null Bundle yields an empty object.
     */
    public JSONObject dataToJSON(Intent data){
        JSONObject obj = new JSONObject();
        Bundle bundle = data.getExtras();
        if(bundle != null){
            for (String key: bundle.keySet()) {
                try {
                    obj.put(key, bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    /**
     * Logs each extra locally and, when sendToServer is true, sends them all to the server under
     * desc.
     */
    private void logIntent(Context context, String desc, Intent data, boolean sendToServer) {
        // The true argument makes fastjson keep keys in insertion order, so the server log lists
        // extras as the Bundle iterated them.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    Object value = extras.get(key);
                    Log.d(TAG, key + ": " + value);
                    jsonObject.put(key, value);
                }
            }
        }
        if (sendToServer) {
            LogCat.logOnServer(context, desc, jsonObject);
        }
    }

    /**
     * Builds the sync record from payOrder plus the plugin's result fields, read with optString so
     * a missing field becomes an empty string. The runnable given to submitPaySuccess reports the
     * record to the listener.
     */
    private void syncPay(JSONObject jsonData){

        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(this.payOrder);

        String traceNo     = jsonData.optString("traceNo");
        String referenceNo = jsonData.optString("referenceNo");
        String merchantId  = jsonData.optString("merchantId");
        String merchantName= jsonData.optString("merchantName");
        String terminalId  = jsonData.optString("terminalId");
        String batchNo     = jsonData.optString("batchNo");

        String SquareTypeID = getSquareTypeID(jsonData);

        // 票据号码：当前时间 + 交易流水号
        String BillNo  = DataUtils.getDateStrFormat(new Date(), "yyyyMMddHHmmss") + traceNo;
        String PayDate = getPayDate(jsonData);

        orderSync.SquareTypeID = SquareTypeID;
        orderSync.BillNo       = BillNo;
        orderSync.PayDate      = PayDate;
        // Remark keeps the full result JSON, including fields not copied elsewhere.
        orderSync.Remark       = jsonData.toString();
        // This JSON is what refundsOrder and reprintTicket parse later to read traceNo.
        orderSync.ThirdTransData  = "{" + "\"traceNo\":" + "\"" + traceNo
                            + "\",\"referenceNo\":" + "\"" + referenceNo
                            + "\",\"merchantName\":" + "\"" + merchantName
                            + "\",\"terminalId\":" + "\"" + terminalId
                            + "\",\"merchantId\":" + "\"" + merchantId
                            + "\",\"batchNo\":" + "\"" + batchNo
                            + "\"}";
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    /**
     * The plugin's date and time carry no year, so the current year is prefixed and the result
     * reformatted: date "0102" and time "030405" become "<year>-01-02 03:04:05". If parsing fails
     * the concatenated text is returned unchanged.
     */
    private String getPayDate(JSONObject jsonData){

        String date = jsonData.optString("date");
        String time = jsonData.optString("time");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String Year = simpleDateFormat.format(new Date());

        String PayDate = Year + date + " " + time; //格式 yyyyMMdd HHmmss

        if(!TextUtils.isEmpty(PayDate)){
            Date date1 = null;
            try {
                date1 = new SimpleDateFormat("yyyyMMdd HHmmss").parse(PayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null)
                PayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date1);

            Log.e("YYJ", PayDate);
        }
        return PayDate;
    }

    /**
     * Maps payChannel to a type code: text containing 微信 gives 112, containing 支付宝 gives 113,
     * exactly 借 gives 114, exactly 贷 gives 115, and anything else or a missing payChannel gives
     * 111.
     */
    private String getSquareTypeID(JSONObject jsonData) {
        String type = "111"; //银行卡
        try {
            String payChannel = jsonData.getString("payChannel"); //微信/支付宝/借/贷
            if(payChannel.contains("微信")){
                type = "112";
            }else if(payChannel.contains("支付宝")){
                type = "113";
            }else{
                type = "111";
            }
        } catch (JSONException e) {
            type = "111";
        }
        //借/贷
        if("111".equals(type)){
            try {
                String payChannel = jsonData.getString("payChannel"); //微信/支付宝/借/贷
                if("借".equals(payChannel)){
                    type = "114";
                }else if("贷".equals(payChannel)) {
                    type = "115";
                }
            } catch (JSONException e2) {
            }
        }
        return type;
    }

    /**
     * Uploads the signature image whose path is under sign_pic_path in the first order's
     * ThirdTransData. A missing key or file toasts a numbered message and returns; an empty list
     * or unparsable JSON is caught and only printed to the stack trace.
     */
    public void uploadSignPic(Activity activity, List<ChargePayOrderDetailE> lst) {
        try {
            final ChargePayOrderDetailE order = lst.get(0);
            JSONObject jsonObject = new JSONObject(order.ThirdTransData);
            if(!jsonObject.has("sign_pic_path")){
                toastShow("01:电签附件未找到");
                return;
            }

            final String signPath = jsonObject.getString("sign_pic_path");
            final File signPic = new File(signPath);
            if(!signPic.exists()) {
                toastShow("02:电签附件未找到");
                return;
            }

            showLoading(activity, "正在上传电签附件...");
            // Upload and server flagging run one after the other on a pool thread; a positive Code
            // counts as success, and the loading view is hidden after 500 ms either way.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final ReturnCodeE result = doUpload(order.FileID, signPic);
                    if(result.Code > 0) {
                        setSignPicIsUpload(order);
                        toastShow("电签附件上传成功");
                    } else {
                        toastShow(result.Summary);
                    }

                    hideLoading(500L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file as multipart/form-data to the URL from B_Photo and parses a "code#summary"
     * reply: "1#ok" gives Code 1 and Summary "ok", and "1#a#b" keeps only "a". A reply without
     * "#", a non-numeric code or any request exception yields Code -9010, with the raw reply or
     * the exception message as Summary.
     */
    private ReturnCodeE doUpload(long fileId, File file) {
        PhotoE photo = new PhotoE();
        photo.FileName = file.getAbsolutePath();

        String strUrl = B_Photo.getUploadUrl(photo, fileId);

        RequestParams params = new RequestParams();
        params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));

        ReturnCodeE retCode = new ReturnCodeE();
        try {
            InputStream result = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, strUrl, params);

            String strResult = Utils.InputStreamTOString(result, "UTF-8");
            String[] strReturn = strResult.split("#");
            if (strReturn.length > 1) {
                try {
                    retCode.Code = Integer.parseInt(strReturn[0]);
                    retCode.Summary = strReturn[1];

                } catch (Exception ex) {
                    retCode.Code = -9010;
                    retCode.Summary = strResult;
                }
            } else {
                retCode.Code = -9010;
                retCode.Summary = strResult;
            }

        } catch (Exception ex) {
            retCode.Code = -9010;
            retCode.Summary = ex.getMessage();
        }

        return retCode;
    }

    /**
     * Adds signPic_isUpload true to a parsed copy of ThirdTransData and sends it with the order
     * number through HttpTask.doSyncRequest; the local order keeps its old ThirdTransData. Errors
     * are only printed.
     */
    private void setSignPicIsUpload(ChargePayOrderDetailE order) {
        try {
            JSONObject jsonObject = new JSONObject(order.ThirdTransData);
            jsonObject.put("signPic_isUpload", true);

            HttpTask httpTask = new HttpTask(mActivity);
            BaseRequestBean<B_Charge> request = new BaseRequestBean<B_Charge>();
            B_Charge charge = new B_Charge();
            request.t = charge;
            request.Data = charge.setIsSign(order.OrderNo, jsonObject.toString());

            httpTask.doSyncRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads signPic_isUpload from the first order's ThirdTransData; an empty list, unparsable JSON
     * or a missing key all give false.
     */
    public static boolean getSignPicIsUpload(List<ChargePayOrderDetailE> lst) {
        boolean result = false;
        try {
            ChargePayOrderDetailE order = lst.get(0);

            JSONObject jsonObject = new JSONObject(order.ThirdTransData);
            if(jsonObject.has("signPic_isUpload"))
                result = jsonObject.getBoolean("signPic_isUpload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
