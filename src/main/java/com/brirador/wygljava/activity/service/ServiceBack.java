/*
 * Lets the user send a work order back to an earlier step. onCreate reads the order ID and current
 * step ID from the intent and requests the step history, and onHttpSuccess fills the list when
 * that reply arrives. Tapping a row stores its StepID in mToStepID and redraws the list so only
 * that row shows a check mark. submit needs both a chosen step and a reason before it sends the
 * back request. A successful reply to that request closes the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 退单：从历史环节（602015）中选退回到的环节，填写原因后提交（602010），成功后 RESULT_OK
 */
public class ServiceBack extends BaseActivity {
    private final List<JSONObject> mSteps = new ArrayList<>();
    private SimpleListAdapter<JSONObject> mAdapter;
    private EditText edtExplain;
    private long mServiceID;
    private int mCurrStepID;
    /**
     * -1 means no step is chosen yet; submit refuses to send while the value stays negative, and
     * the StepIDs of the list rows are compared against it.
     */
    private int mToStepID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_back);
        mServiceID = getIntent().getLongExtra("ServiceID", 0);
        mCurrStepID = getIntent().getIntExtra("CurrStepID", 0);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("退单");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnTopMore).setOnClickListener(v -> submit());
        edtExplain = (EditText) findViewById(R.id.edtExplain);
        ListView lsv = (ListView) findViewById(R.id.lsvList);
        lsv.setAdapter(mAdapter = new SimpleListAdapter<JSONObject>(mContext, mSteps, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, JSONObject step, int position) {
                holder.setText(R.id.txvItemName, step.getString("StepName"));
                // Every row is redrawn on notifyDataSetChanged, so comparing against mToStepID
                // here moves the mark whenever the selection changes.
                holder.setText(R.id.txvItemInfo, step.getIntValue("StepID") == mToStepID ? "✓" : "");
            }
        });
        lsv.setOnItemClickListener((parent, view, position, id) -> {
            mToStepID = mSteps.get(position).getIntValue("StepID");
            mAdapter.notifyDataSetChanged();
        });
        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.getHistoryStep(mServiceID, mCurrStepID);
        mHttpTask.doRequest(request);
    }

    private void submit() {
        String explain = edtExplain.getText().toString().trim();
        // The step is checked before the reason, so with both missing the user is first asked to
        // pick a step.
        if (mToStepID < 0) {
            toastShow("请选择退回环节", 0);
            return;
        }
        if (TextUtils.isEmpty(explain)) {
            toastShow("请输入原因说明", 0);
            return;
        }
        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.serviceBack(mServiceID, mCurrStepID, explain, mToStepID);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Any response code other than "0000" is shown as an error, and neither the list nor the
        // result changes.
        if (!"0000".equals(data.NWRespCode)) {
            toastShow(data.NWErrMsg, 0);
        } else if (typeID.equals("602015")) {
            mSteps.clear();
            // A null Record still clears the list, so an empty history shows an empty list instead
            // of old rows.
            if (data.Record != null) {
                mSteps.addAll(data.Record);
            }
            mAdapter.notifyDataSetChanged();
        } else if (typeID.equals("602010")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }
}
