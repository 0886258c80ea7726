/*
 * Drives an external POS payment plugin through explicit intents to pay, refund, re-sign, query
 * and print charge orders, and reports outcomes to the inherited listener. pay, refundsOrder and
 * patchSignature each first fetch the merchant config with getPayConfig, then start the plugin for
 * a result under a distinct request code. setOnActivityResult dispatches on that code and either
 * syncs the payment to the backend, waits for server confirmation, uploads a sign flag through
 * isSign, or notifies the listener. The payOrder field is shared state: every entry point
 * overwrites it, and the result handler and both syncPay overloads read its OrderNo.
 * queryOrderStatus polls the gateway over HTTP when no plugin result came back, and printing goes
 * through the plugin with operate types 7 or 9.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited mActivity, mListener and mUserInfo and on helpers such as getPayConfig,
 * safeRun, toastShow and submitPaySuccess from ThirdPayUtils; one instance keeps a single
 * in-flight order in payOrder, so overlapping operations on the same instance overwrite each
 * other's order number.
 */
public class ThirdQingDongPayUtils extends ThirdPayUtils {
    private static final String TAG = "QingDongPayUtils";
    /* 信e付的pos机插件的包名 */
    public static final String PLUGIN_PKGNAME = "cn.com.qdone.android.payment.xinefuplugin";
    /* 信e付的pos机插件的类名 */
    private static final String PLUGIN_CLASSNAME = "cn.com.qdone.android.payment.activity.emalls2d.NewWebViewHostActivity";

    /**
     * These three request codes are the only key setOnActivityResult uses to tell which plugin
     * call a result belongs to, so each must stay distinct from other request codes the hosting
     * activity handles.
     */
    private static final int PAY_BY_QINGDONG = 29;
    private static final int REFUNDS_BY_QINGDONG = 30;
    private static final int PATCH_SIGN_BY_QINGDONG = 31;
    /* 信e付的pos机插件定义密钥 */
    private static final String TEST_KEY = "12345678901234561234567890123456";
    /**
     * Set by pay, refundsOrder, patchSignature and queryOrderStatus before the plugin or HTTP call
     * starts; the result handler and syncPay dereference it, so a result may only arrive after one
     * of those methods has run on this instance.
     */
    private ChargePayOrderSubmitE payOrder;
    public ThirdQingDongPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Must be forwarded from the hosting activity's onActivityResult; results with request codes
     * other than the three plugin codes fall through every branch and are ignored.
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_BY_QINGDONG) { // 支付
            // Every payment result is logged and uploaded with its request code, result code and
            // order number before any branch runs, so failed and cancelled results are recorded
            // too.
            logIntent(mActivity, "信e付pos插件回传" + requestCode + "-" + resultCode + "," + payOrder.OrderNo, data, true);
            switch (resultCode) {
                case 21:
                    // When the order is flagged IsSyncPay, the app itself posts the plugin's
                    // result data to the backend via syncPay and skips the wait-for-confirmation
                    // path and the sign-flag upload below.
                    if (payOrder.IsSyncPay == 1) {
                        try {
                        	JSONObject data1 = dataToJSON(data);
        					// The plugin returns its result as a JSON string in the successResult
        					// extra; a missing key or bad JSON throws JSONException, which is only
        					// printed, so no sync and no listener call happen in that case.
        					JSONObject jsonObject = new JSONObject(data1.getString("successResult"));
        					syncPay(jsonObject);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
                        break;
                    }
                    // For orders that are not synced here, waitPaySuccess from the base class runs
                    // the Runnable, and the listener receives a sync object built only from
                    // payOrder, with no plugin data copied into it.
                    waitPaySuccess(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                            	ChargePayOrderSyncE syncDataE = new ChargePayOrderSyncE(payOrder);
                                mListener.onPaySuccess(syncDataE);
                            }
                        }
                    });

                    // String.valueOf of a boolean is never empty, so this reduces to a null check
                    // on data; the IsSign flag is then uploaded, defaulting to false when the
                    // extra is absent.
                    if (data != null && !TextUtils.isEmpty(String.valueOf(data.getBooleanExtra("isNormalSign", false)))) {
                        isNormalSign = data.getBooleanExtra("isNormalSign", false);
                        thirdTransData = "{\"IsSign\":\"" + isNormalSign + "\"}";
                        isSign(payOrder.OrderNo, thirdTransData);
                    }
                    break;
                case 22: // 交易失败
                    toastShow("交易失败");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;
                case 23: // 请以支付成功通知为准
                    showDialog(mActivity, "请以支付成功通知为准");
                    if (mListener != null) {
                        mListener.onOrderCancelSuccess();
                    }
                    break;
                case 24: // 网络连接失败，请重试
                    toastShow("网络连接失败，请重试");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;
                default:
                    // Any other result code shows the plugin's errorMsg, except that the
                    // user-cancel text is replaced by null so that exact message is not shown
                    // again; the listener then hears a cancel.
                    String errMsg = data == null ? null : data.getStringExtra("errorMsg");
                    toastShow("用户取消".equals(errMsg) ? null : errMsg);
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;
            }
        } else if (requestCode == REFUNDS_BY_QINGDONG) { // 撤销
            logIntent(mActivity, "信e付pos插件回传" + requestCode + "-" + resultCode + "," + payOrder.OrderNo, data, true);
            switch (resultCode) {
                // On refund, result codes 21 and 38 are handled the same way and both report
                // onOrderRefundsSuccess; no backend sync is done here.
                case 21:
                    if (mListener != null) {
                        mListener.onOrderRefundsSuccess();
                    }
                    break;
                case 22: // 退款失败
                    toastShow("退款失败");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;
                case 38:
                    if (mListener != null) {
                        mListener.onOrderRefundsSuccess();
                    }
                    break;
                default:
                    String errMsg = data == null ? null : data.getStringExtra("errorMsg");
                    toastShow("用户取消".equals(errMsg) ? null : errMsg);
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;
            }
        } else if (requestCode == PATCH_SIGN_BY_QINGDONG) {
            int VOICE_INS = 37;
            // Only result code 37 counts as a successful re-sign; every other code uploads IsSign
            // false, so the backend flag is written on both outcomes.
            if (resultCode == VOICE_INS) {
                toastShow("补签名成功");
                thirdTransData = "{\"IsSign\":\"true\"}";
                isSign(payOrder.OrderNo, thirdTransData);
            } else {
                toastShow("补签名失败");
                thirdTransData = "{\"IsSign\":\"false\"}";
                isSign(payOrder.OrderNo, thirdTransData);
            }
            // 发送广播消息，通知更新补签名按钮
            Intent broadcastIntent = new Intent();
            // Sent after isSign is only queued, so receivers refreshing the re-sign button may run
            // before the upload finishes; only receivers registered with LocalBroadcastManager for
            // this exact action string get it.
            broadcastIntent.setAction("UpdateQingDongSignBtn");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(broadcastIntent);
        }
    }

    /**
     * 获取平台的配置信息
     *
     * @param data 支付参数
     */
    @Override
    public void pay(final ChargePayOrderSubmitE data, int payMode) {
        // Stored before the asynchronous config lookup so that setOnActivityResult can read
        // OrderNo and IsSyncPay when the plugin returns.
        payOrder = data;
        getPayConfig(mActivity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(final ChargePayConfigE config) {
                final Intent intent = new Intent();
                intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                intent.putExtra("pluginOperateType", 1); // 1表示支付，4表示撤销，8表示补签名。
                // formatAmount comes from the base class and turns PayAmount into the amount text
                // the plugin expects.
                intent.putExtra("transMoney", formatAmount(data.PayAmount, null));
                intent.putExtra("thirdOrderNo", data.OrderNo);
                intent.putExtra("userRealName", mUserInfo.getUserName()); // 用户姓名
                intent.putExtra("userPhone", getPhone(mUserInfo.getMobilePhone())); // 用户手机号码
                intent.putExtra("userId", mUserInfo.getUserId() + ""); // 用户ID
                intent.putExtra("merchantId", config.MerchantId);
                intent.putExtra("mallId", config.MallId);
                intent.putExtra("xscDeptCode", data.PreSaleNo);
                intent.putExtra("userName", mUserInfo.getAccountForThirdSystem());
                intent.putExtra("remark", data.OrderAddress);
                // The same four device-type entries are sent on pay and refund, while print sends
                // two of them; a JSONException can only come from put, and after one the array
                // holds the entries added up to that point.
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject typeObject = new JSONObject();
                    typeObject.put("deviceType", "1004");
                    jsonArray.put(typeObject);
                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1006");
                    jsonArray.put(typeObject);

                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1007");
                    jsonArray.put(typeObject);

                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1008");
                    jsonArray.put(typeObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("deviceTypeList", jsonArray.toString());
                // The plugin gets the server's asynchronous notify URL, built by MenuUtils from
                // the configured server base, so the gateway can confirm payment to the backend
                // independently of this app.
                intent.putExtra("callBackUrl", MenuUtils.GetServerUrl("AlipayAsynNotify.aspx"));
                intent.putExtra("payType", "1");
                intent.putExtra("orderType", "0003");
                intent.putExtra("IS_USER_PAY_FEE", "0");
                intent.putExtra("DEBIT_OR_CREDIT_CARD", "1");
                // keyTime is the current epoch milliseconds as decimal text and is sent next to
                // keySign, so the plugin has every input needed to recompute the MD5 of key +
                // MerchantId + keyTime.
                String keyTime = System.currentTimeMillis() + "";
                intent.putExtra("keyTime", keyTime);
                intent.putExtra("keySign", string2MD5(TEST_KEY + config.MerchantId + keyTime));

                // safeRun from the base class wraps the plugin launch; PAY_BY_QINGDONG makes the
                // result return to setOnActivityResult's payment branch.
                safeRun(new Runnable() {
                    @Override
                    public void run() {
                        logIntent(mActivity, intent, true);
                        mActivity.startActivityForResult(intent, PAY_BY_QINGDONG);
                    }
                });
            }

            // When the config cannot be loaded the plugin is never started and the caller only
            // gets onActionCanceled.
            @Override
            public void onFailed() {
                if (mListener != null) {
                    mListener.onActionCanceled();
                }
            }
        });
    }

    /**
     * Set only from the plugin's isNormalSign extra after payment; it is used just to build
     * thirdTransData.
     */
    private boolean isNormalSign;

    /**
     * Holds the last IsSign JSON sent through isSign, either {"IsSign":"true"} or
     * {"IsSign":"false"}; it is overwritten on each result.
     */
    private String thirdTransData;

    /**
     * Reused for every isSign upload: it is both the request's business object and the builder of
     * its Data map.
     */
    private B_Charge bllOn = new B_Charge();

    @Override
    public void refundsOrder(final ChargePayOrderDetailE data) {
        // payOrder is replaced before the pay-type check, so even a rejected refund overwrites the
        // previous order held by this instance.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = data.OrderNo;

        String payTypeName = data.PayTypeName;
        // Only pay-type names containing one of the two card keywords may be reversed here; a null
        // name or any other type shows a dialog and returns before any config fetch or listener
        // call.
        if (payTypeName == null || (!payTypeName.contains("刷卡") && !payTypeName.contains("银联"))) {
            showDialog(mActivity, "除刷卡外其他结算方式不允许在移动端进行撤销，请予电脑端进行撤销！");
            return;
        }

        getPayConfig(mActivity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(final ChargePayConfigE config) {
                final Intent intent = new Intent();
                intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                // Unlike pay, the refund intent carries ENV, transId and channelType taken from
                // the original transaction, and identifies the order by TransSerial rather than
                // OrderNo.
                intent.putExtra("ENV", "0");
                intent.putExtra("pluginOperateType", 4); // 1表示支付，4表示撤销，8表示补签名。
                intent.putExtra("transId", data.TransSerial);
                intent.putExtra("mallId", config.MallId);
                intent.putExtra("userRealName", mUserInfo.getUserName());
                intent.putExtra("userPhone", getPhone(mUserInfo.getMobilePhone()));
                intent.putExtra("channelType", data.ChannelType);
                intent.putExtra("merchantId", config.MerchantId);
                intent.putExtra("transMoney", formatAmount(data.OrderAmount, null));
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject typeObject = new JSONObject();
                    typeObject.put("deviceType", "1004");
                    jsonArray.put(typeObject);
                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1006");
                    jsonArray.put(typeObject);
                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1007");
                    jsonArray.put(typeObject);
                    typeObject = new JSONObject();
                    typeObject.put("deviceType", "1008");
                    jsonArray.put(typeObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("deviceTypeList", jsonArray.toString());
                intent.putExtra("IS_PORTRAIT", true);
                safeRun(new Runnable() {
                    @Override
                    public void run() {
                        logIntent(mActivity, intent, true);
                        mActivity.startActivityForResult(intent, REFUNDS_BY_QINGDONG);
                    }
                });
            }

            // A config failure during refund is silent: no toast and no listener callback, so the
            // caller gets no notification in that case.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 支付完成同步数据
     */
    private void syncPay(final JSONObject data) {
        // Builds the sync record from payOrder and the plugin's JSON; if thirdOrderNo is missing
        // the JSONException stops the remaining assignments, yet submitPaySuccess still runs with
        // whatever was set before it.
        final ChargePayOrderSyncE syncDataE = new ChargePayOrderSyncE(payOrder);
        try {
            String thridOrderNo = data.getString("thirdOrderNo");
            syncDataE.SquareTypeID = getSquareTypeID(data);
            syncDataE.BillNo = thridOrderNo;
            syncDataE.PayDate = getPayDate(data);
            // The full plugin result is kept as text in Remark, which preserves fields that are
            // not mapped elsewhere.
            syncDataE.Remark = data.toString();
            // The plugin's third-party order number goes into both BillNo and ThirdTransData's
            // traceNo.
            syncDataE.ThirdTransData = "{\"traceNo\":\"" + thridOrderNo + "\"}";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mListener is called without a null check here, so a listener must be set before a synced
        // payment completes.
        submitPaySuccess(mActivity, syncDataE, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(syncDataE);
            }
        });
    }

    /**
     * 支付完成同步数据
     */
    private void syncPay(final QingDongOrderStatusE.BusiTransOrderListE data, final String orderTime) {
        // Used by queryOrderStatus when a gateway-confirmed payment has no listener; BillNo comes
        // from the gateway's transId rather than a plugin result.
        final ChargePayOrderSyncE syncDataE = new ChargePayOrderSyncE(payOrder);
        syncDataE.BillNo = data.transId;
        syncDataE.SquareTypeID = data.getSquareTypeID();
        // The caller's order time is converted from dot-separated to dash-separated form, so
        // yyyy.MM.dd HH:mm:ss becomes yyyy-MM-dd HH:mm:ss; a null orderTime throws here.
        syncDataE.PayDate = orderTime.replace(".", "-");
        // Remark records that the sync came from the status query rather than a returned plugin
        // result.
        syncDataE.Remark = "request timeout";
        submitPaySuccess(mActivity, syncDataE, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(syncDataE);
            }
        });
    }


    /**
     * 根据微信或者支付宝返回对象获取科目ID值
     */
    private String getSquareTypeID(JSONObject data) {
        // Starts from 103 and checks the balance-type name in a fixed order, so the first keyword
        // that matches wins; a name with none of the four keywords, or a missing STD_BALANCE_TYPE
        // key, keeps 103.
        String squareTypeID = "103";
        try {
            String payType = data.getString("STD_BALANCE_TYPE"); // 预先获取支付类型名称
            if (payType.contains("微信")) {
                squareTypeID = "1032";
            } else if (payType.contains("支付宝")) {
                squareTypeID = "1031";
            } else if (payType.contains("现金")) {
                squareTypeID = "1";
            } else if (payType.contains("转账")) {
                squareTypeID = "4";
            }
        } catch (JSONException ignored) {
        }

        return squareTypeID;
    }

    /**
     * 获取缴费时间
     */
    private String getPayDate(JSONObject data) {
        // Returns an empty string when the date key is missing; a date written with slashes, such
        // as yyyy/MM/dd, comes back as yyyy-MM-dd.
        String payData = "";
        try {
            payData = data.getString("date");
            if (!TextUtils.isEmpty(payData)) {
                payData = payData.replace("/", "-");
            }
            Log.e("YYJ", payData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payData;
    }

    /**
     * 将Intent附加数据转换为JSON
     */
    public JSONObject dataToJSON(Intent data) {
        // Copies every extra from the Intent into an org.json object keyed by extra name; a null
        // extras bundle gives an empty object, and values that put rejects are skipped.
        JSONObject result = new JSONObject();
        Bundle b = data.getExtras();
        if (b != null) {
            Set<String> keys = b.keySet();
            for (String key : keys) {
                try {
                    result.put(key, b.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取信e付支持的手机号码
     */
    private String getPhone(String phone) {
        // Returns the user's phone only when Utils.isMobilePhone accepts it, otherwise the fixed
        // number in infoPhone, so the plugin always receives a phone value.
        String infoPhone = "13000000000";
        try {
            if (Utils.isMobilePhone(phone)) {
                infoPhone = phone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoPhone;
    }

    /**
     * Short form used for outgoing intents, logged under the fixed payment title.
     */
    private static void logIntent(Context context, Intent intent, boolean uploadLog) {
        logIntent(context, "信e付pos支付", intent, uploadLog);
    }

    private static void logIntent(Context context, String title, Intent intent, boolean uploadLog) {
        // The fastjson ordered flag keeps keys in bundle iteration order, so the uploaded log
        // lists extras in the same order as the debug lines.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Log.d(TAG, key + ": " + bundle.get(key));
                    jsonObject.put(key, bundle.get(key));
                }
            }
        }
        // Extras are always written to logcat, but reach the server log only when uploadLog is
        // true; pay and refund intents upload, while re-sign and print intents do not.
        if (uploadLog) {
            LogCat.logOnServer(context, title, jsonObject);
        }
    }

    /**
     * MD5加密字符串
     */
    private String string2MD5(String sourceStr) {
        // Returns an empty string if the MD5 digest cannot be obtained, and keySign is then sent
        // empty.
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Each char is cast to a byte, keeping only its low 8 bits, so the digest input equals the
        // text's single-byte encoding only for characters below 256.
        char[] charArray = sourceStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255, and values under 16 get a
            // leading zero, so byte 0x0a becomes "0a" and the result is always 32 lowercase hex
            // characters.
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 信e付补验签
     *
     * @param activity 页面
     * @param orderNos 订单列表
     */
    public void patchSignature(final Activity activity, final List<ChargePayOrderDetailE> orderNos) {
        // Only the first order in the list is re-signed; its OrderNo is stored in payOrder so the
        // PATCH_SIGN branch can upload the sign flag for it.
        final ChargePayOrderDetailE data = orderNos.get(0);
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = data.OrderNo;

        getPayConfig(mActivity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(final ChargePayConfigE config) {
                final Intent intent = new Intent();
                intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                // Operate type 8 is re-sign, matching the mapping written in pay, and isExitDialog
                // false is passed to the plugin.
                intent.putExtra("pluginOperateType", 8);
                intent.putExtra("transId", data.TransSerial);
                intent.putExtra("transMoney", formatAmount(data.OrderAmount, null));
                intent.putExtra("isExitDialog", false);
                intent.putExtra("merchantId", config.MerchantId);
                intent.putExtra("channelType", data.ChannelType);
                safeRun(new Runnable() {
                    @Override
                    public void run() {
                        logIntent(activity, intent, false);
                        // The plugin is started from the given activity rather than mActivity, so
                        // that activity must forward its result to setOnActivityResult for the
                        // sign flag and broadcast to happen.
                        activity.startActivityForResult(intent, PATCH_SIGN_BY_QINGDONG);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 交易状态查询
     *
     * @param activity      页面
     * @param thirdOrderNo  上送唯一ID
     * @param orderTime     订单创建时间
     * @param listener      查询结果
     */
    public void queryOrderStatus(final Activity activity, final String thirdOrderNo, final String orderTime, final OnQueryOrderStatusListener listener) {
        // payOrder takes the queried order number so a later syncPay builds its record for this
        // order.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = thirdOrderNo;

        getPayConfig(activity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(final ChargePayConfigE config) {
                // The loading indicator is shown only after the config arrives, and every later
                // exit path hides it after a 500 ms delay.
                showLoading(activity, "正在查询交易状态...");
                RequestParams params = new RequestParams();
                try {
                    JSONObject body = new JSONObject();
                    body.put("merchantId", config.MerchantId);
                    body.put("thirdOrderNo", thirdOrderNo);
                    body.put("ACTION_NAME", "QUERY_ORDER");
                    // The request body is raw JSON with merchantId, thirdOrderNo and action name;
                    // any failure building it hides the loading, toasts the message and sends no
                    // request.
                    params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
                    params.setContentType("application/json");
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading(500);
                    toastShow(e.getMessage());
                    return;
                }
                // The request is sent through the shared xUtils HttpUtils from UploadTask; both
                // callbacks log the raw response or error locally and to the server before parsing
                // or reporting.
                UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.epay.citicbank.com/interface/queryOrder.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.d(TAG, arg0.result);
                        LogCat.logOnServer(activity, "信e付pos主动查询," + thirdOrderNo, arg0.result);
                        hideLoading(500);
                        // fastjson maps the response onto QingDongOrderStatusE by public field
                        // names, so the upper-case response keys must match those fields exactly.
                        QingDongOrderStatusE statusE = JSON.parseObject(arg0.result, QingDongOrderStatusE.class);
                        if (statusE != null) {
                            // Only return code 000000 counts as a successful query; any other code
                            // is shown to the user together with the gateway's message.
                            if ("000000".equals(statusE.ACTION_RETURN_CODE)) {
                                if (statusE.ACTION_INFO != null && statusE.ACTION_INFO.orderList != null && !statusE.ACTION_INFO.orderList.isEmpty()) {
                                    QingDongOrderStatusE.OrderListE orderE = statusE.ACTION_INFO.orderList.get(0);
                                    // 返回头码 说明：
                                    // 00:处理中，
                                    // 01:交易成功，
                                    // 02:交易失败，
                                    // 03:未处理
                                    // 04:过期未处理订单
                                    // 05:代扣业务受理中
                                    String payStatus = orderE.getPayStatusMsg();
                                    // An empty message means status 01, the only status treated as
                                    // paid; any other status text is shown as a toast and no sync
                                    // happens.
                                    if (TextUtils.isEmpty(payStatus)) {
                                        List<QingDongOrderStatusE.BusiTransOrderListE> orderListE = orderE.busiTransOrderList;
                                        if (orderListE != null && !orderListE.isEmpty()) {
                                            // The first transaction whose isPay() is true is used
                                            // and the loop stops there; if none qualifies, nothing
                                            // is synced and no message is shown.
                                            for (QingDongOrderStatusE.BusiTransOrderListE e : orderListE) {
                                                // 只处理类型为0的支付交易
                                                if (!e.isPay()) {
                                                    continue;
                                                }
                                                if (listener != null) {
                                                    listener.onSuccess(e);
                                                } else {
                                                    // With a listener, the caller handles the found
                                                    // transaction itself; without one, the payment is
                                                    // synced to the backend here, and that sync calls
                                                    // mListener.
                                                    syncPay(e, orderTime); // 支付成功无回调的处理方式
                                                }
                                                break;
                                            }
                                        } else {
                                            toastShow("未查询到交易记录");
                                        }
                                    } else {
                                        toastShow(payStatus);
                                    }
                                } else {
                                    toastShow("未查询到交易记录");
                                }
                            } else {
                                toastShow(statusE.ACTION_RETURN_CODE + "：" + statusE.ACTION_RETURN_MESSAGE);
                            }
                        } else {
                            toastShow("数据格式异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // HTTP failures only log, hide the loading and toast the message; the
                        // listener is not called.
                        Log.d(TAG, arg1);
                        LogCat.logOnServer(activity, "信e付pos主动查询," + thirdOrderNo, arg1);
                        hideLoading(500);
                        toastShow(arg1);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 上传签名状态
     */
    public void isSign(String orderNo, String transData) {
        // Sends the order number and IsSign JSON to the backend through HttpTask; every callback
        // is empty, so success or failure is not reported and nothing is retried.
        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.setIsSign(orderNo, transData);
        new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpFailure(BaseResponseData response, String msg) {
            }

            @Override
            public void onHttpFinish() {
            }

            @Override
            public void onHttpSuccess(BaseResponseData response, String msg) {
            }
        }).doRequest(request);
    }

    /**
     * Receives the first gateway transaction whose isPay() is true for an order whose status is
     * 01.
     */
    public interface OnQueryOrderStatusListener {
        void onSuccess(QingDongOrderStatusE.BusiTransOrderListE orderE);
    }

    /**
     * Left empty, so cancelling an order has no effect for this payment type.
     */
    @Override
    public void cancelOrder(final ChargePayOrderDetailE data) {
    }

    /**
     * Response model for the status query; its public fields are filled by fastjson and read
     * directly by queryOrderStatus.
     */
    public static class QingDongOrderStatusE {
        public String ACTION_RETURN_CODE;
        public String ACTION_RETURN_MESSAGE;
        public ActionInfoE ACTION_INFO;

        public static class ActionInfoE {
            public List<OrderListE> orderList;
        }

        public static class OrderListE {
            public String payStatus;
            public List<BusiTransOrderListE> busiTransOrderList;

            /**
             * Maps the gateway status code to display text and returns null for 01, which callers
             * read as paid; for example 02 returns the failure text and an unlisted code returns
             * the unknown-status text.
             */
            public String getPayStatusMsg() {
                String msg;
                switch (payStatus) {
                    case "00":
                        msg = "处理中";
                        break;
                    case "01":
                        msg = null; // 交易成功
                        break;
                    case "02":
                        msg = "交易失败";
                        break;
                    case "03":
                        msg = "未处理";
                        break;
                    case "04":
                        msg = "过期未处理订单";
                        break;
                    case "05":
                        msg = "代扣业务受理中";
                        break;
                    default:
                        msg = "未知的交易状态";
                        break;
                }
                return msg;
            }
        }

        public static class BusiTransOrderListE {
            public String transType;
            public String transId;
            public String balanceType;

            /**
             * A transaction counts as a payment only when transType is exactly "0"; other types
             * are skipped by queryOrderStatus.
             */
            public boolean isPay() {
                return "0".equals(transType);
            }

            /**
             * Maps the gateway's numeric balance type to the same subject IDs that the name-based
             * getSquareTypeID produces: for example balanceType "9" gives 1032, and an unlisted
             * value such as "7" keeps the default 103.
             */
            public String getSquareTypeID() {
                String squareTypeID = "103";
                switch (balanceType) {
                    case "3":
                        squareTypeID = "1";
                        break;
                    case "9":
                        squareTypeID = "1032";
                        break;
                    case "10":
                        squareTypeID = "1031";
                        break;
                    case "12":
                        squareTypeID = "4";
                        break;
                    default:
                        break;
                }
                return squareTypeID;
            }
        }
    }

    /**
     * Used both as the request model for fetching print data and as the response record read by
     * getPrintBillData; print also fills PrintMsg directly, leaving QrCodeStr null.
     */
    public static class CustomPrintDataE extends BBase {
        public String PrintMsg;
        public String QrCodeStr;

        public HashMap<String, String> getCustomPrintData(String orderNo) {
            // Sets APICode before getReqData so the base request map is built with API code 5111,
            // and then adds OrderNo.
            this.APICode = "5111";
            HashMap<String, String> paramsMap = super.getReqData();
            paramsMap.put("OrderNo", orderNo);
            return paramsMap;
        }
    }

    /**
     * The class-level lock only serializes starting the request; the HTTP work and printing finish
     * asynchronously after the lock is released.
     */
    public static synchronized void printBill(final Context context, final ChargePayOrderDetailE data) {
        getPrintBillData(context, data);
    }

    /**
     * 获取打印数据
     *
     * @param context 页面
     * @param data    订单号获取打印数据
     */
    private static void getPrintBillData(final Context context, ChargePayOrderDetailE data) {
        // The loading indicator is cleared in onHttpFinish after 1000 ms, whatever the outcome.
        showLoading(context, "请求中,请稍候...");
        BaseRequestBean request = new BaseRequestBean();
        CustomPrintDataE cPrintDataE = new CustomPrintDataE();
        request.t = cPrintDataE;
        request.Data = cPrintDataE.getCustomPrintData(data.OrderNo);

        new HttpTask(context, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpFinish() {
                hideLoading(1000);
            }

            @Override
            public void onHttpSuccess(BaseResponseData response, String msg) {
                // The response record is cast to CustomPrintDataE and passed to customPrint; a
                // null record only toasts.
                CustomPrintDataE data = (CustomPrintDataE) response.record;
                if (data != null) {
                    customPrint(context, data);
                } else {
                    toastShow("打印数据获取失败");
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String msg) {
                // Shows the network error message when one is present, otherwise a generic
                // print-data failure text.
                toastShow(!TextUtils.isEmpty(response.NWErrMsg) ? response.NWErrMsg : "打印数据获取失败");
            }
        }).doRequest(request);
    }

    /**
     * Operate type 9 asks the plugin to print the given text and QR string; it is started with
     * startActivity, so no result comes back.
     */
    public static void customPrint(final Context context, final CustomPrintDataE data) {
        final Intent intent = new Intent();
        intent.setClassName(ThirdQingDongPayUtils.PLUGIN_PKGNAME, ThirdQingDongPayUtils.PLUGIN_CLASSNAME);
        intent.putExtra("pluginOperateType", 9);
        intent.putExtra("printMsg", data.PrintMsg);
        intent.putExtra("qrCodeStr", data.QrCodeStr);
        safeRun(new Runnable() {
            @Override
            public void run() {
                logIntent(context, intent,false);
                // The context must be able to start activities; plain startActivity is used here,
                // unlike the for-result calls above.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void print(final List<ChargePayOrderDetailE> orders) {
        // A null or empty list prints nothing; only the first order feeds the plugin fields, while
        // the second branch passes the whole list to the template.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        final ChargePayOrderDetailE data = orders.get(0);

        // The company ID stored in LocalStoreSingleton decides the branch: 132 asks the plugin to
        // print the transaction itself with operate type 7, and every other company prints locally
        // built text.
        if ("132".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            getPayConfig(mActivity, new OnGetPayConfigListener() {
                @Override
                public void onSuccess(final ChargePayConfigE config) {
                    final Intent intent = new Intent();
                    intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                    intent.putExtra("PAY_ORDER_ID", data.PayOrderID);
                    intent.putExtra("channelType", data.ChannelType);
                    intent.putExtra("transId", data.TransSerial);
                    intent.putExtra("orderId", data.TransID);
                    // The plugin is identified by PAY_ORDER_ID, transId and orderId from the
                    // order, together with the config's mallId.
                    intent.putExtra("pluginOperateType", 7);
                    intent.putExtra("mallId", config.MallId);
                    intent.putExtra("PAY_OR_DISCARD", "0");

                    JSONArray jsonArray = new JSONArray();
                    try {
                        jsonArray = new JSONArray();
                        JSONObject typeObject = new JSONObject();
                        typeObject = new JSONObject();
                        typeObject.put("deviceType", "1006");
                        jsonArray.put(typeObject);
                        typeObject = new JSONObject();
                        typeObject.put("deviceType", "1008");
                        jsonArray.put(typeObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("deviceTypeList", jsonArray.toString());

                    safeRun(new Runnable() {
                        @Override
                        public void run() {
                            logIntent(mActivity, intent,false);
                            mActivity.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onFailed() {
                }
            });
        } else {
            // getPrintCount from the base class delivers the print count asynchronously, and both
            // copies are built with that count.
            getPrintCount(mActivity, data, new OnGetPrintCountListener() {
                @Override
                public void callback(final int printCount) {
                    // The first copy uses the template with the flag false and is sent to the
                    // plugin at once.
                    final String printMsg1 = PrinterTemplate.printOwnerPayOrderByQingDong(orders, false, printCount);
                    CustomPrintDataE cPrintDataE = new CustomPrintDataE();
                    cPrintDataE.PrintMsg = printMsg1;
                    customPrint(mActivity, cPrintDataE);
                    // Both delays are counted from the same moment, so the loading shows at 2 s
                    // and the second copy, built with the flag true, prints at 6 s, 4 s after the
                    // loading appears.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(mActivity, "打印中");
                        }
                    }, 2000);
                    // The loading is hidden 1000 ms after this call, so it is cleared shortly
                    // after the second print request is started.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(1000);
                            final String printMsg2 = PrinterTemplate.printOwnerPayOrderByQingDong(orders, true, printCount);
                            CustomPrintDataE cPrintDataE2 = new CustomPrintDataE();
                            cPrintDataE2.PrintMsg = printMsg2;
                            customPrint(mActivity, cPrintDataE2);
                        }
                    }, 6000);
                }
            });
        }
    }

}
