/*
 * Shows a department list fetched once in onCreate and returns the department the user taps.
 * onHttpSuccess replaces the rows only for a 252018 reply that carries a Record. Tapping a row
 * puts that department's ParamUserID and PaymentType strings into the result intent and finishes
 * with RESULT_OK. Leaving through the back button sets no result.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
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
 * 选择处理部门（252018），所选部门以 ParamUserID 与 PaymentType 返回
 */
public class ServiceChooseDepartment extends BaseActivity {
    private final List<JSONObject> mDepartments = new ArrayList<>();
    private SimpleListAdapter<JSONObject> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_simple_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("选择部门");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        ListView lsv = (ListView) findViewById(R.id.lsvList);
        lsv.setAdapter(mAdapter = new SimpleListAdapter<JSONObject>(mContext, mDepartments, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, JSONObject department, int position) {
                holder.setText(R.id.txvItemName, department.getString("DepartmentName"));
                // PaymentType is both shown in the row and returned, so what the user sees is what
                // the caller receives.
                holder.setText(R.id.txvItemInfo, department.getString("PaymentType"));
            }
        });
        lsv.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("ParamUserID", mDepartments.get(position).getString("ParamUserID"));
            data.putExtra("PaymentType", mDepartments.get(position).getString("PaymentType"));
            setResult(RESULT_OK, data);
            finish();
        });
        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.getDepartmentInfo();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // A reply with no Record leaves the current list as it is instead of clearing it.
        if (typeID.equals("252018") && data.Record != null) {
            mDepartments.clear();
            mDepartments.addAll(data.Record);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The loading dialog shown before the request is dismissed here, whether the request
        // succeeded or not.
        dialogDismiss();
    }
}
