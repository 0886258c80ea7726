/*
 * Shows the delay records of one work order and, when IsNow is true, lets the user add a delay.
 * onCreate requests the existing records for ServiceID, and onHttpSuccess replaces the list on the
 * 602024 reply. addDelayDays checks the day count and the reason, keeps the count in mDelayDays
 * and sends it with the current user name. When the 602023 reply succeeds, the screen returns that
 * count as DelayDays with RESULT_OK.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单延期记录（602024）；IsNow 时可新增延期（602023），成功后以 DelayDays 返回 RESULT_OK
 */
public class ServiceDelayDaysActivity extends BaseActivity {
    private final List<JSONObject> mDelayList = new ArrayList<>();
    private SimpleListAdapter<JSONObject> mAdapter;
    private EditText edtDelayDays;
    private EditText edtDelayReason;
    private long mServiceID;
    /**
     * Saved when the add request is sent, because the success reply is where it gets returned and
     * the text box could change in between.
     */
    private int mDelayDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_delay_days);
        mServiceID = getIntent().getLongExtra("ServiceID", 0);
        boolean isNow = getIntent().getBooleanExtra("IsNow", false);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("延期天数");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        View btnAdd = findViewById(R.id.btnTopMore);
        // The add button and the input block both depend on IsNow, so read-only callers see only
        // the history.
        btnAdd.setVisibility(isNow ? View.VISIBLE : View.GONE);
        btnAdd.setOnClickListener(v -> addDelayDays());
        edtDelayDays = (EditText) findViewById(R.id.edtDelayDays);
        edtDelayReason = (EditText) findViewById(R.id.edtDelayReason);
        findViewById(R.id.lnlDelayAdd).setVisibility(isNow ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.lsvList)).setAdapter(mAdapter = new SimpleListAdapter<JSONObject>(mContext, mDelayList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, JSONObject delay, int position) {
                // Row text is built as "延期" + days + "天：" + reason; for example, DelayDays 3 and
                // reason "rain" give "延期3天：rain".
                holder.setText(R.id.txvItemName, "延期" + delay.getIntValue("DelayDays") + "天：" + delay.getString("DelayReason"));
                holder.setText(R.id.txvItemInfo, delay.getString("DelayUserName"));
            }
        });
        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.getDelayDaysList(mServiceID);
        mHttpTask.doRequest(request);
    }

    private void addDelayDays() {
        String days = edtDelayDays.getText().toString().trim();
        String reason = edtDelayReason.getText().toString().trim();
        int parsedDays = PublicFunction.stringToInt(days, 0);
        // Rejects text with non-digits, empty text, or a parsed value of zero or less. "abc" and
        // "0" are refused; "5" goes through.
        if (!TextUtils.isDigitsOnly(days) || TextUtils.isEmpty(days) || parsedDays <= 0) {
            toastShow("请输入延期天数", 0);
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            toastShow("请输入延期原因", 0);
            return;
        }
        mDelayDays = Integer.parseInt(days);
        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.addDelayDays(mServiceID, mDelayDays, reason, LocalStoreSingleton.getInstance().getUserName());
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // A code other than "0000" shows the server message and keeps the screen open, so a failed
        // add can be tried again.
        if (!"0000".equals(data.NWRespCode)) {
            toastShow(data.NWErrMsg, 0);
        } else if (typeID.equals("602024")) {
            mDelayList.clear();
            // The list is cleared before the null check, so a reply without Record empties it.
            if (data.Record != null) {
                mDelayList.addAll(data.Record);
            }
            mAdapter.notifyDataSetChanged();
        } else if (typeID.equals("602023")) {
            Intent result = new Intent();
            result.putExtra("DelayDays", mDelayDays);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }
}
