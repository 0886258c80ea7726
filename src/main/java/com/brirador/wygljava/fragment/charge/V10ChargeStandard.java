/*
 * Fetches the charge standard for a house on a pool thread and hands the parsed items back on the
 * UI thread. getV10ChargeStandard shows a progress dialog that cannot be cancelled. It builds a
 * request from the B_Charge bean, runs the HttpTask synchronously on the pool, and dismisses the
 * dialog. It then either passes the list to the listener or shows a toast. One dialog is created
 * per instance and reused on every later call.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;

import info.wangchen.simplehud.SimpleHUDDialog;

import java.util.ArrayList;
import java.util.List;

public class V10ChargeStandard {

    protected Activity mActivity;
    private SimpleHUDDialog simpleHUDDialog;

    public V10ChargeStandard(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The listener is called only on success, and failures appear only as a toast. A null response
     * ends the call with neither a callback nor a toast.
     */
    public void getV10ChargeStandard(final HttpTask task, final B_Charge b_Charge, final String IDEID, final long houseId,
                                     OnChargeStandardListener onChargeStandardListener) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(() -> {
            BaseRequestBean baseRequestBean = new BaseRequestBean<>();
            baseRequestBean.t = b_Charge;
            baseRequestBean.Data = b_Charge.getChargeStandard(IDEID, houseId);
            BaseResponseData baseResponseData = task.doSyncRequest(baseRequestBean);
            dialogDismiss();
            if (baseResponseData == null) {
                return;
            }

            // Only the first record is read. Its chargeStandardResponse value is turned back into
            // a JSON string and parsed as a list of ChargeTempPayChargeIDE, which is then copied
            // into a new ArrayList for the listener.
            if (baseResponseData.Record != null && !baseResponseData.Record.isEmpty()) {
                JSONObject jsonObject = (JSONObject) baseResponseData.Record.get(0);
                String strStandard = jsonObject.get("chargeStandardResponse").toString();
                List<ChargeTempPayChargeIDE> lstChargeItem = new ArrayList<>(
                        JSON.parseArray(strStandard, ChargeTempPayChargeIDE.class));
                mActivity.runOnUiThread(() -> onChargeStandardListener.onSuccess(lstChargeItem));
            } else {
                // Shows NWErrMsg when it is non-empty, and otherwise the fixed "no charge
                // standard" text.
                mActivity.runOnUiThread(() ->
                        ToastUtil.show(baseResponseData.NWErrMsg != null && !baseResponseData.NWErrMsg.isEmpty()
                                ? baseResponseData.NWErrMsg:"无收费标准"));
            }
        });
    }


    /**
     * The dialog is created lazily, so repeated requests share one instance. The spinner image is
     * set again on every call, and show is skipped once the activity is finishing.
     */
    private void showLoadingMessage() {
        if (simpleHUDDialog == null) {
            simpleHUDDialog = SimpleHUDDialog.createDialog(mActivity);
            simpleHUDDialog.setMessage("请求中,请稍候...");
            simpleHUDDialog.setCanceledOnTouchOutside(false);
            simpleHUDDialog.setCancelable(false);
        }
        simpleHUDDialog.setImage(mActivity, R.drawable.simplehud_spinner);
        if (!mActivity.isFinishing()) {
            simpleHUDDialog.show();
        }
    }

    /**
     * Dismisses the dialog only when it is showing and the activity is not finishing.
     */
    private void dialogDismiss() {
        if (simpleHUDDialog != null && simpleHUDDialog.isShowing() && !mActivity.isFinishing()) {
            simpleHUDDialog.dismiss();
        }
    }

    /**
     * Receives the parsed charge standard items, always on the UI thread.
     */
    public interface OnChargeStandardListener {
        void onSuccess(List<ChargeTempPayChargeIDE> lstStandard);
    }
}
