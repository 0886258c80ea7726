/*
 * Lists the service flows loaded for the style given in "extra_flow_style" and returns the tapped
 * flow under "extra_result" with RESULT_OK. The adapter is bound to mFlowList itself, so the load
 * callback refills that list in place and notifies the adapter instead of creating a new one. A
 * failed load closes the loading dialog and shows the error message, leaving the list empty.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.mvpmodule.bean.ServiceFlowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择流程（602008）：按 extra_flow_style 列出流程，所选的流程以 extra_result 返回
 */
public class SelectServiceFlowListActivity extends BaseActivity {
    /**
     * Final and shared with the adapter; replacing it would leave the adapter showing the old
     * list.
     */
    private final List<ServiceFlowBean> mFlowList = new ArrayList<>();
    private SimpleListAdapter<ServiceFlowBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_simple_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("选择流程");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        ListView lsv = (ListView) findViewById(R.id.lsvList);
        lsv.setAdapter(mAdapter = new SimpleListAdapter<ServiceFlowBean>(mContext, mFlowList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, ServiceFlowBean flow, int position) {
                holder.setText(R.id.txvItemName, flow.FlowName);
            }
        });
        lsv.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The whole bean is returned, not just its name.
            data.putExtra("extra_result", mFlowList.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        showLoadingMessage();
        getModel().loadServiceFlowList(getIntent().getStringExtra("extra_flow_style"), new HttpObserver<List<ServiceFlowBean>>() {
            @Override
            public void onSuccess(List<ServiceFlowBean> flows) {
                dialogDismiss();
                mFlowList.clear();
                // A null result leaves the list empty instead of failing.
                if (flows != null) {
                    mFlowList.addAll(flows);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String rspCode, Throwable error) {
                dialogDismiss();
                // 0 is the value of Toast.LENGTH_SHORT; the message may be null.
                toastShow(error.getMessage(), 0);
            }
        });
    }
}
