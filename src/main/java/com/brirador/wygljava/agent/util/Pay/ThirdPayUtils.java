/*
 * Shared machinery for the payment-terminal helpers. getInstance picks a concrete subclass by
 * which terminal app is installed, and each subclass implements pay, refund, cancel, print and
 * result handling. Static helpers post toasts, dialogs and loading HUDs through one lazily created
 * Handler, and run server calls on ThreadPoolHelper before switching back to the UI thread.
 * submitPaySuccess reports a finished payment to the backend and resumes the caller's runnable in
 * both its finish and error paths. The pay-config, print-count and bill-URL lookups each deliver
 * their result through a small listener interface.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import info.wangchen.simplehud.SimpleHUD;
import info.wangchen.simplehud.SimpleHUDDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 交易确认后 - 第三方操作
 */
public abstract class ThirdPayUtils {
    public Activity mActivity;
    /**
     * Set by each subclass's setThirdOnPayListener. The result paths call it without a null check,
     * so it must be set before pay, refund or query results arrive.
     */
    public ThirdOnPayListener mListener;
    public LocalStoreSingleton mUserInfo;
    /**
     * Shared by all instances and created on first use. new Handler() binds to the calling
     * thread's Looper and throws if that thread has none, so the first getHandler call decides
     * which thread every posted toast, dialog and HUD dismissal runs on.
     */
    private static Handler mHandler;
    /**
     * One toast is reused, so a new message replaces the text of the current toast instead of
     * queuing another one.
     */
    public static Toast mToast;
    /**
     * Countdown dialog for waitPaySuccess. It is created on first show and set back to null by
     * hideDelayMessage, so the next wait builds a fresh one.
     */
    private SimpleHUDDialog delayDialog;
    public ThirdPayUtils(Activity mActivity) {
        this.mActivity = mActivity;
        mUserInfo = LocalStoreSingleton.getInstance();
    }

    protected static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Checks installed packages in a fixed order, and the first match wins, so a device with
     * several terminal apps gets the earliest branch. Company IDs 147 and 172 select an alternate
     * helper inside their branches. With no known package, the last branch's helper is returned.
     */
    public static ThirdPayUtils getInstance(Activity mActivity) {
        if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) { //银联POS
            if ("147".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                return new ThirdWenZhouPayUtils(mActivity);
            } else {
                return new ThirdYinLianPayUtils(mActivity);
            }
        } else if (Utils.checkPackage(mActivity, "com.hxb.smartpos.bankpay")) { //百富POS
            return new ThirdBaiFuPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "cn.com.qdone.android.payment.xinefuplugin")) { //青岛银行POS
            return new ThirdQingDongPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "com.landicorp.android.allinpay")) { //通联POS
            return new ThirdTongLianPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "com.allinpay.usdk")) { //通联POS(USDK)
            return new ThirdTongLianUSDKPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "net.worthtech.worthcasher")) { //壹生通POS
            return new ThirdYiShengPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "com.symetor.smartpos.bankpay")) { //建行pos
            if ("172".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                return new ThirdJianHangYJLPayUtils(mActivity);
            }
            return new ThirdJianHangPayUtils(mActivity);
        } else if (Utils.checkPackage(mActivity, "com.echase.cashier")) { //农行pos
            return new ThirdNongHangYJLPayUtils(mActivity);
        } else {
            return new ThirdTongLianWyglUtils(mActivity);
        }
    }

    public abstract void setThirdOnPayListener(ThirdOnPayListener listener);

    public abstract void setOnActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void pay(ChargePayOrderSubmitE orderDetailE, int payType);

    public abstract void refundsOrder(ChargePayOrderDetailE orderDetailE);

    public abstract void cancelOrder(ChargePayOrderDetailE orderDetailE);

    public abstract void print(List<ChargePayOrderDetailE> lstOrder);

    public String formatAmount(double amount, String pattern) {
        // Scales by 100 through the double's string form, so 0.1 becomes exactly 10, then formats
        // with HALF_UP rounding. An empty or null pattern means #. For example, 12.345 becomes
        // 1234.500, which prints as 1235.
        BigDecimal amountBig = new BigDecimal(amount + "").multiply(new BigDecimal("100"));
        String formatPattern = TextUtils.isEmpty(pattern) ? "#" : pattern;
        DecimalFormat format = new DecimalFormat(formatPattern);
        format.setRoundingMode(RoundingMode.HALF_UP); // 模拟四舍五入
        return format.format(amountBig);
    }

    /**
     * Runs on the caller's thread. Exceptions become a toast, but Errors are not caught and still
     * propagate.
     */
    public static void safeRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception ex) {
            toastShow("发生异常：" + ex.getMessage());
        }
    }

    /**
     * Null or empty messages are skipped. The toast is posted through the shared handler so worker
     * threads can call this, and it uses the application context so it does not hold the activity.
     */
    public static void toastShow(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with a single confirm button. A null listener leaves the
     * button with no action of its own. Empty messages show nothing.
     */
    public static void showDialog(final Activity activity, final String msg, final DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("提醒");
                builder.setMessage(msg);
                builder.setPositiveButton("确定", listener);
                builder.show();
            }
        });
    }

    public static void showDialog(final Activity activity, final String msg) {
        showDialog(activity, msg, null);
    }

    public static void showLoading(final Context mActivity, String message) {
        SimpleHUD.showLoadingMessage(mActivity, message, false, false);
    }

    /**
     * The dismissal is posted through the shared handler after ms milliseconds, so a caller can
     * let the HUD stay up briefly after its work ends.
     */
    public static void hideLoading(final long ms) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
            }
        }, ms);
    }

    /**
     * The counter sits in a one-element array so the anonymous runnable can change it. Trace: a
     * plain message at once, then 3s, 2s and 1s at one, two and three seconds, and at four seconds
     * the dialog is hidden and runnable runs. A new Handler is made here, so this must be called
     * on a Looper thread.
     */
    public void waitPaySuccess(Runnable runnable) {
        final int[] time = {3};
        final Handler handler = new Handler();
        final Runnable wait = new Runnable() {
            @Override
            public void run() {
                if (time[0] > 0) {
                    showDelayMessage("正在等待操作结果，" + time[0] + "s...");
                    time[0]--;
                    handler.postDelayed(this, 1000);
                } else {
                    hideDelayMessage();
                    runnable.run();
                }
            }
        };
        showDelayMessage("正在等待操作结果...");
        handler.postDelayed(wait, 1000);
    }

    /**
     * Does nothing without an activity. Otherwise it updates the message of the one dialog and
     * shows it only if it is not already showing, so each tick changes the text in place.
     */
    private void showDelayMessage(String message) {
        if (mActivity != null) {
            if (delayDialog == null) {
                delayDialog = SimpleHUDDialog.createDialog(mActivity);
                delayDialog.setImage(mActivity, R.drawable.simplehud_spinner);
                delayDialog.setCanceledOnTouchOutside(false);
                delayDialog.setCancelable(false);
            }
            delayDialog.setMessage(message);
            if (!delayDialog.isShowing()) {
                delayDialog.show();
            }
        }
    }

    private void hideDelayMessage() {
        // The dismissal runs 500 ms later, after the caller's runnable has already started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    delayDialog.dismiss();
                    delayDialog = null;
                }
            }
        }, 500);
    }

    /**
     * Copies the sync entity's fields into request parameters and sends them through CommonModel.
     * An empty record list is silent, and a ReturnCode other than 1000 shows the server's message.
     * If building the request throws, the error is logged to the server with the order number and
     * the HUD and runnable are still handled, so the caller always moves on.
     */
    public static void submitPaySuccess(Activity mActivity, ChargePayOrderSyncE chargePayOrderSyncE, final Runnable runnable) {
        try {
            showLoading(mActivity, "正在提交操作结果...");
            B_ChargePay b_chargePay = new B_ChargePay();
            HashMap<String, Object> params = b_chargePay.syncPaySuccess(chargePayOrderSyncE.IsSyncPay, chargePayOrderSyncE.Flag,
                    chargePayOrderSyncE.ContractNo,
                    chargePayOrderSyncE.OrderNo,
                    chargePayOrderSyncE.PayAmount,
                    chargePayOrderSyncE.BillNo,
                    chargePayOrderSyncE.PayDate,
                    chargePayOrderSyncE.PrecinctShortName,
                    chargePayOrderSyncE.SquareTypeID,
                    chargePayOrderSyncE.Remark,
                    chargePayOrderSyncE.ThirdTransData);

            final CommonModel commonModel = new CommonModel();
            commonModel.syncPaySuccess(params, new HttpObserver<List<ChargePayOrderSyncE.ChargePayResultE>>() {
                @Override
                public void onSuccess(List<ChargePayOrderSyncE.ChargePayResultE> lstRecord) {
                    if (lstRecord == null || lstRecord.isEmpty()) {
                        return;
                    }
                    ChargePayOrderSyncE.ChargePayResultE returnMsg = lstRecord.get(0);
                    if (!"1000".equals(returnMsg.ReturnCode)) {
                        toastShow(returnMsg.Message);
                    }
                }

                @Override
                public void onFailure(String message, Throwable throwable) {
                    toastShow(throwable.getMessage());
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the caller's runnable continues even when
                    // the backend rejects the sync.
                    hideLoading(500);
                    runnable.run();
                }
            });
        } catch (Exception ex) {
            LogCat.logOnServer(mActivity, "销账异常," + chargePayOrderSyncE.OrderNo, ex.getMessage());
            hideLoading(500);
            runnable.run();
        }
    }

    public interface OnGetPayConfigListener {
        void onSuccess(ChargePayConfigE payConfig);

        void onFailed();
    }

    /**
     * These overloads fill in defaults: the error toast is on and payType is 2. Each ends in the
     * four-argument version.
     */
    public static void getPayConfig(Activity mActivity, OnGetPayConfigListener listener) {
        getPayConfig(mActivity, true, listener);
    }

    public static void getPayConfig(Activity mActivity, int payType, OnGetPayConfigListener listener) {
        getPayConfig(mActivity, payType, true, listener);
    }

    public static void getPayConfig(Activity mActivity, boolean isToastErrorMsg, OnGetPayConfigListener listener) {
        getPayConfig(mActivity, 2, isToastErrorMsg, listener);
    }

    /**
     * Sends the request synchronously on a pool thread, takes the first record as ChargePayConfigE
     * and posts the outcome to the UI thread. A null response, a missing record list or an empty
     * list gives onFailed, with a toast when isToastErrorMsg is set. A null listener is allowed.
     */
    public static void getPayConfig(final Activity mActivity, final int payType, final boolean isToastErrorMsg, final OnGetPayConfigListener listener) {
        showLoading(mActivity, "正在获取配置信息...");
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpTask httpTask = new HttpTask(mActivity);
                BaseRequestBean requestBean = new BaseRequestBean();
                B_ChargePay b_chargePay = new B_ChargePay();
                requestBean.t = b_chargePay;
                requestBean.Data = b_chargePay.getPayConfig(LocalStoreSingleton.getInstance().getPrecinctID(), payType);
                BaseResponseData responseData = httpTask.doSyncRequest(requestBean);
                List lstRecord = responseData == null ? null : responseData.Record;
                final ChargePayConfigE payConfig = (lstRecord == null || lstRecord.isEmpty()) ? null :
                        JSON.parseObject(((JSONObject) lstRecord.get(0)).toString(), ChargePayConfigE.class);

                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(500);
                            if (payConfig == null) {
                                if (isToastErrorMsg) {
                                    toastShow("配置信息获取失败");
                                }
                                if (listener != null) {
                                    listener.onFailed();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(payConfig);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public interface OnGetPrintCountListener {
        void callback(int printCount);
    }

    /**
     * Fetches the count off the UI thread. A count above zero goes to the listener, and the early
     * return skips hideLoading, so the listener then owns the HUD. A count of zero shows the
     * stored message and hides the HUD after one second.
     */
    public static void getPrintCount(final Activity mActivity, final ChargePayOrderDetailE orderDetailE, final OnGetPrintCountListener listener) {
        showLoading(mActivity, "请求中,请稍候...");
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final KeyValueE result = getPrintCount(mActivity, orderDetailE.OrderNo);

                if (mActivity != null) {
                    // 回到主线程
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Key holds the int boxed by the private getPrintCount, so this cast
                            // unboxes it.
                            int printCount = (int) result.Key;
                            if (printCount > 0) {
                                if (listener != null) {
                                    listener.callback(printCount);
                                    return;
                                }
                            } else {
                                toastShow(result.Value + "");
                            }
                            hideLoading(1000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the count with a message. The count stays 0 when there is no response, the response
     * failed, or the record list is empty. The message is the server's NWErrMsg only for a failed
     * response and the default text otherwise, and callers treat 0 as failure.
     */
    private static KeyValueE getPrintCount(Context mContext, String orderNo) {
        int printCount = 0;
        String errorMsg = "获取打印次数失败";
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Charge b_charge = new B_Charge();
        requestBean.t = b_charge;
        requestBean.Data = b_charge.getPrintCount(orderNo);
        HttpTask httpTask = new HttpTask(mContext);
        BaseResponseData response = httpTask.doSyncRequest(requestBean);
        if (response != null) {
            if (response.isSuccess()) {
                List recordList = response.Record;
                if (null != recordList && !recordList.isEmpty()) {
                    JSONObject record1 = (JSONObject) recordList.get(0);
                    PrintInfo printInfo = JSON.parseObject(record1.toJSONString(), PrintInfo.class);
                    printCount = printInfo.PrintCount;
                }
            } else {
                errorMsg = response.NWErrMsg;
            }
        }
        return new KeyValueE(printCount, errorMsg);
    }

    /**
     * Target for fastjson parsing of the print-count record; only PrintCount is read.
     */
    public static class PrintInfo {
        public int PrintCount;
    }

    public interface OnGetBillUrlListener {
        void callback(String lastBillURL);
    }

    /**
     * Looks up a parameter list under a fixed dictionary key and hands the first entry's
     * ParamValue to the listener on the UI thread. A null or empty list means the listener is
     * never called.
     */
    public void runRunnableGetBillUrl(final OnGetBillUrlListener listener) {
        HttpTask httpTask = new HttpTask(mActivity);
        new ParamDicTask(mActivity, httpTask).getParamList("30350035", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                final String lastBillURL = data.get(0).ParamValue;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback(lastBillURL);
                    }
                });
            }
        });
    }
}
