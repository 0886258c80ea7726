/*
 * Shows the current user's copied service reports in a list, loaded once when the screen is
 * created. Tapping a row sends a mark-as-read request and, without waiting for it, opens
 * ServiceDetail for that report. mCopyList is the list the adapter was built with, so loading
 * refills it in place and then calls notifyDataSetChanged.
 */
package com.brirador.wygljava.mvpmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.mvpmodule.bean.ServiceCopyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄送我的报事（602028）：点击标记已读（602027）并查看报事
 */
public class ServiceCopyActivity extends BaseActivity {
    /**
     * Final and refilled in place rather than reassigned, because the adapter was given this list
     * and only notifyDataSetChanged tells it about changes.
     */
    private final List<ServiceCopyBean> mCopyList = new ArrayList<>();
    private SimpleListAdapter<ServiceCopyBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_simple_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("抄送我的");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        ListView lsv = (ListView) findViewById(R.id.lsvList);
        lsv.setAdapter(mAdapter = new SimpleListAdapter<ServiceCopyBean>(mContext, mCopyList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, ServiceCopyBean copy, int position) {
                holder.setText(R.id.txvItemName, copy.ServiceContent);
            }
        });
        lsv.setOnItemClickListener((parent, view, position, id) -> {
            ServiceCopyBean copy = mCopyList.get(position);
            // Both callbacks are empty, so the detail screen opens at once whatever this request
            // returns.
            getModel().updateServiceCopyRead(copy.ID, new HttpObserver<Object>() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailure(String rspCode, Throwable error) {
                }
            });
            Intent intent = new Intent(mContext, ServiceDetail.class);
            intent.putExtra("ServiceID", copy.ServiceID);
            intent.putExtra("extra_can_operate", false);
            startActivity(intent);
        });
        showLoadingMessage();
        getModel().getServiceCopyList(LocalStoreSingleton.getInstance().getUserId(), new HttpObserver<List<ServiceCopyBean>>() {
            @Override
            public void onSuccess(List<ServiceCopyBean> copies) {
                dialogDismiss();
                // Clearing first makes a repeated load replace the rows; a null reply leaves the
                // list empty.
                mCopyList.clear();
                if (copies != null) {
                    mCopyList.addAll(copies);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String rspCode, Throwable error) {
                // The loading dialog is dismissed on both paths before anything else runs.
                dialogDismiss();
                toastShow(error.getMessage(), 0);
            }
        });
    }
}
