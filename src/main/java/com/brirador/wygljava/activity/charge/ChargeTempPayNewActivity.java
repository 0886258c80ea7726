/*
 * Runs the temporary-charge payment screen on top of the inherited new-payment page, telling it
 * how to read the name, remark and balance of each temporary item. onPay works on a worker thread:
 * it registers with the server every item that has no bills yet and collects all resulting unpaid
 * bills. Back on the UI thread, it hands those bills to payUtils or shows the first error.
 */
package com.brirador.wygljava.activity.charge;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费页面-收款-临时收款（新）：选择房屋和客户，新增 / 编辑临时收费项，加入服务器后收款
 */
public class ChargeTempPayNewActivity extends ChargeNewPayBaseActivity<ChargeQueryTempPayAddE> {

    public ChargeTempPayNewActivity() {
        // Supplies the base page with its title, the add-item activity class and a key string.
        super("临时收款", ChargeTempPayAddNewActivity.class, "ChargeQueryTempPayAddE");
    }

    @Override
    protected String getItemName(ChargeQueryTempPayAddE e) {
        return e.ChargeName;
    }

    @Override
    protected String getRemark(ChargeQueryTempPayAddE e) {
        return e.Remark;
    }

    @Override
    protected double getBalance(ChargeQueryTempPayAddE e) {
        return e.Balance;
    }

    /**
     * 未加入服务器的临时收费项先加入（5005），再对生成的待缴账单收款
     */
    @Override
    protected void onPay() {
        showLoadingMessage();
        final B_Charge bllOn = new B_Charge();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String errMsg = null;
                final List<ChargeQueryUnpayE> lstUnpay = new ArrayList<>();
                for (ChargeQueryTempPayAddE tempPay : mData) {
                    // Items that already carry lstTempUnpay were added on an earlier attempt and
                    // are not sent again.
                    if (tempPay.lstTempUnpay == null) {
                        tempPay.FromType = 1;
                        // doSyncRequest blocks, which is why this loop runs on the thread pool
                        // rather than the UI thread.
                        BaseResponseData response = mHttpTask.doSyncRequest(bllOn.AddTempPay(tempPay));
                        if (response == null || !response.isSuccess() || response.Record == null || response.Record.isEmpty()) {
                            // A null response, or a success with no records, gives the fixed
                            // empty-result message; only a failed response supplies its own
                            // NWErrMsg. The loop stops at the first failure.
                            errMsg = response == null || response.isSuccess() ? "生成临时缴款项为空" : response.NWErrMsg;
                            break;
                        }
                        // Caching the bills on the item means a retry skips it. With three items
                        // where the second fails, the first keeps its bills, and the next onPay
                        // sends only the second and third.
                        tempPay.lstTempUnpay = JSON.parseArray(response.Record.toString(), ChargeQueryUnpayE.class);
                    }
                    lstUnpay.addAll(tempPay.lstTempUnpay);
                }
                final String finalErrMsg = errMsg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        if (TextUtils.isEmpty(finalErrMsg)) {
                            // With no error, every collected bill is paid in one call; an empty
                            // mData leads to an empty list here.
                            payUtils.pay(btnPay, lstUnpay);
                        } else {
                            toastShow(finalErrMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除已加入服务器的临时收费项，成功返回 null，否则返回错误信息
     */
    public static String deleteFromServer(List<ChargeQueryUnpayE> lstTempUnpay, B_Charge bllOn, HttpTask mHttpTask) {
        return ChargeTempAddFragment.deleteFromServer(lstTempUnpay, bllOn, mHttpTask);
    }
}
