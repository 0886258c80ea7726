/*
 * Dialog that shows the charging notes for one house. It is created with a loading message. show()
 * then collects the distinct ChargeIDs of all unpaid charges grouped under the house, sends them
 * together with HouseID in a single request, and replaces the message with the returned Content
 * entries or with an error text.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 房屋的收费须知：按房屋及其待缴费用的收费标准取须知（5124）后显示
 */
public class ChargeQueryDetailNeedKnowDialog extends AlertDialog {
    private final Activity activity;
    private final ChargeQueryDetailHouseE house;

    public ChargeQueryDetailNeedKnowDialog(Activity activity, String houseName, ChargeQueryDetailHouseE house) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        this.activity = activity;
        this.house = house;
        setTitle(houseName);
        setMessage("加载中...");
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        // super.show() runs first so the loading text is visible while the request runs. Each call
        // to show sends a new request.
        super.show();
        Set<Long> chargeIds = new LinkedHashSet<>();
        // house.lstChargeTypeAndYear and each group's lstChargeUnpay are iterated without null
        // checks, so both must be non-null.
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE group : house.lstChargeTypeAndYear) {
            for (ChargeQueryUnpayE unpay : group.lstChargeUnpay) {
                chargeIds.add(unpay.ChargeID);
            }
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : chargeIds) {
            // Joined with commas and no trailing separator. For example, IDs 12, 7, 12 become
            // "12,7", and with no unpaid charges an empty string is sent.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        BaseRequestBean requestBean = new BaseRequestBean();
        B_ChargePay bllOn = new B_ChargePay();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getDetailNeedKnow(house.HouseID, ids.toString());
        // Uses its own HttpTask with the callbacks defined here, so the response updates this
        // dialog directly.
        new HttpTask(activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData response, String code) {
                List<JSONObject> record = response.Record;
                StringBuilder sb = new StringBuilder();
                if (record != null) {
                    for (JSONObject item : record) {
                        // Each record's Content becomes one paragraph, separated from the next by
                        // a blank line.
                        sb.append(sb.length() == 0 ? "" : "\n\n").append(item.getString("Content"));
                    }
                }
                // A missing or empty Record falls back to the no-notes text.
                setMessage(sb.length() == 0 ? "暂无收费须知" : sb.toString());
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String code) {
                // With no response object, the request code itself is shown as the message.
                setMessage(response == null ? code : response.NWErrMsg);
            }

            @Override
            public void onHttpFinish() {
            }
        }).doRequest(requestBean);
    }
}
