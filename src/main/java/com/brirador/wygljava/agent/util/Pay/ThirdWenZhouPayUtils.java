/*
 * Reuses the parent POS trade flow and adds an order lookup through the server. queryOrderStatus
 * builds a request from B_ChargePay with the order number and the stored precinct name, sends it
 * through HttpTask, and parses the first returned record into a ChargeWenZhouPayDetailE. Only a
 * record with a non-empty trxid reaches the listener; every other outcome ends in toastShow with a
 * message. getSquareTypeID then maps that detail's pay type to a settlement type ID.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargeWenZhouPayDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

/**
 * 温州（银联 POS，公司 147）：交易同银联 POS；订单状态经服务端（5104）查询
 */
public class ThirdWenZhouPayUtils extends ThirdYinLianPayUtils {

    public ThirdWenZhouPayUtils(Activity activity) {
        super(activity);
    }

    /**
     * 查询订单的支付结果，有交易记录时回调 listener
     */
    public static void queryOrderStatus(final Activity activity, String orderNo, final OnQueryOrderStatusListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        B_ChargePay bllOn = new B_ChargePay();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.checkOrderIsPaySuccess(orderNo, LocalStoreSingleton.getInstance().getPrecinctName());
        new HttpTask(activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData response, String debugMsg) {
                List record = response.Record;
                // Only the first record is read. A null or empty list, a null parse result, an
                // empty trxid or a null listener all fall through to the not-found message.
                if (record != null && !record.isEmpty()) {
                    ChargeWenZhouPayDetailE detail = JSON.parseObject(record.get(0).toString(), ChargeWenZhouPayDetailE.class);
                    if (detail != null && !TextUtils.isEmpty(detail.getTrxid()) && listener != null) {
                        listener.onSuccess(detail);
                        return;
                    }
                }
                toastShow("未查询到交易记录");
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String errMsg) {
                // response can be null here; in that case the error text handed over by HttpTask
                // is shown instead.
                toastShow(response == null ? errMsg : response.NWErrMsg);
            }

            @Override
            public void onHttpFinish() {
            }
        }).doRequest(requestBean);
    }

    /**
     * 111 银联POS，112 微信，113 支付宝
     */
    public static String getSquareTypeID(ChargeWenZhouPayDetailE detail) {
        // A null pay type becomes empty and so gets the default 111. W is checked before A, so a
        // value containing both letters yields 112.
        String payType = detail.getPaytype() == null ? "" : detail.getPaytype();
        if (payType.contains("W")) {
            return "112";
        } else if (payType.contains("A")) {
            return "113";
        }
        return "111";
    }

    public interface OnQueryOrderStatusListener {
        void onSuccess(ChargeWenZhouPayDetailE queryData);
    }
}
