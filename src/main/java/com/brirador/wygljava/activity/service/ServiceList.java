/*
 * Work order home screen. It has buttons to create orders by type or open saved drafts, a search
 * entry, and a list that switches between orders from the server and orders stored on the device.
 * switchOnLine sets the static isOnLine, which ServiceDetail reads, then reloads the matching
 * source. It runs at start and after every return from a launched screen. Server rows arrive in
 * onHttpSuccess and are converted to ServiceE before the adapter is notified.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ServiceAdapter;
import com.brirador.wygljava.adapter.ServiceYGCAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.bean.service.ServicePopType;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 报事报修首页：按类型新建工单（报修/投诉/咨询/服务）、暂存列表、搜索；
 * 列表分在线（2519，阳光城包 25191）与离线（本地已下载的工单）两页，isOnLine 记当前页供列表与详情使用。
 */
public class ServiceList extends BaseActivity {
    /**
     * Static so that detail screens opened from this list can tell which source the selected order
     * came from; the last switch wins across instances.
     */
    public static boolean isOnLine = true;

    /**
     * Both request codes lead to the same reload in onActivityResult, which does not tell them
     * apart.
     */
    private static final int REQUEST_DETAIL = 11;
    private static final int REQUEST_ADD = 12;

    private final List<ServiceE> lstService = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView txvOnLine, txvOffLine;
    private boolean IsMyServices;
    private int mRepairType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_list);
        IsMyServices = getIntent().getBooleanExtra("IsMyServices", false);
        mRepairType = getIntent().getIntExtra("extra_repair_type", 0);
        String title = getIntent().getStringExtra("currentRecordName");
        ((TextView) findViewById(R.id.txvTopTitle)).setText(TextUtils.isEmpty(title) ? (IsMyServices ? "我的工单" : "报事报修") : title);
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnTopMore).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ServiceSearch.class);
            intent.putExtra("IsMyServices", IsMyServices);
            startActivityForResult(intent, REQUEST_DETAIL);
        });

        LinearLayout lnlStyle = (LinearLayout) findViewById(R.id.lnlServiceStyle);
        // Adds one button per ServicePopType value, in declaration order, each with that value's
        // name and icon.
        for (final ServicePopType type : ServicePopType.values()) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_service_style, lnlStyle, false);
            item.setText(type.name);
            item.setCompoundDrawablesWithIntrinsicBounds(0, type.icon, 0, 0);
            item.setOnClickListener(v -> onStyleClick(type));
            lnlStyle.addView(item);
        }

        txvOnLine = (TextView) findViewById(R.id.txvOnLine);
        txvOffLine = (TextView) findViewById(R.id.txvOffLine);
        txvOnLine.setOnClickListener(v -> switchOnLine(true));
        txvOffLine.setOnClickListener(v -> switchOnLine(false));

        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            mAdapter = new ServiceYGCAdapter(this, lstService, true, IsMyServices);
        } else {
            mAdapter = new ServiceAdapter(this, lstService, true, IsMyServices);
        }
        ((ListView) findViewById(R.id.lsvService)).setAdapter(mAdapter);
        switchOnLine(true);
    }

    private void onStyleClick(ServicePopType type) {
        Intent intent = new Intent();
        if (type == ServicePopType.tempStorage) {
            intent.setClass(mContext, OffLineSaveListActivity.class);
        } else {
            intent.setClass(mContext, ServiceAddFlowstyleW.getCls());
            intent.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE,
                    type == ServicePopType.repair ? "w" : type == ServicePopType.complain ? "8" : type == ServicePopType.advisory ? "k" : "j");
            intent.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, mRepairType);
        }
        startActivityForResult(intent, REQUEST_ADD);
    }

    private void switchOnLine(boolean onLine) {
        isOnLine = onLine;
        txvOnLine.setSelected(onLine);
        txvOffLine.setSelected(!onLine);
        // The list is emptied and redrawn first, so rows from the previous source never show while
        // the new ones load.
        lstService.clear();
        mAdapter.notifyDataSetChanged();
        if (!onLine) {
            // Offline rows come straight from the local database, with no loading dialog and no
            // network call.
            lstService.addAll(new B_Service_Sql(mContext).getServiceFromList(new ReturnCodeE()));
            mAdapter.notifyDataSetChanged();
            return;
        }
        showLoadingMessage();
        B_Service bll = new B_Service();
        ServiceE.GetServiceList request = new ServiceE().new GetServiceList();
        // Only the first page of 20 orders is requested.
        request.PageSize = 20;
        request.PageIndex = 0;
        request.HouseID = LocalStoreSingleton.getInstance().getServicePrecinctId();
        // currentRecordType 11 gives QueryType 0; any other value, including a missing extra,
        // gives 1.
        request.QueryType = getIntent().getIntExtra("currentRecordType", 0) == 11 ? 0 : 1;
        BaseRequestBean bean = GlobalApplication.getInstance().isYangGuangCheng(mContext)
                ? bll.getServiceYGCList(request) : bll.getServiceList(request);
        mHttpTask.doRequest(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the current source whatever the request code or result, so edits, new orders and
        // search actions all show up.
        switchOnLine(isOnLine);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if ((typeID.equals("2519") || typeID.equals("25191")) && data.Record != null) {
            lstService.clear();
            for (JSONObject row : (List<JSONObject>) data.Record) {
                // Each row is serialized and parsed again to turn the generic JSONObject into a
                // ServiceE.
                lstService.add(JSON.parseObject(row.toJSONString(), ServiceE.class));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }
}
