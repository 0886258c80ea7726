/*
 * Shows the processing steps of the host ServiceDetail's order, read from the local store when
 * offline or fetched from the server when online. loadProgress picks the source: offline it fills
 * mProcessList at once, and online it sends a request whose reply is handled in onHttpSuccess.
 * Both paths replace the contents of the one list the adapter holds and then notify it.
 */
package com.brirador.wygljava.fragment.Service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单流程页：在线时取 2522，离线时读本地 Wygl_Service_Process
 */
public class ServiceProgressFragment extends BaseFragment {
    private final List<ServiceProcessE> mProcessList = new ArrayList<>();
    private SimpleListAdapter<ServiceProcessE> mAdapter;
    private ServiceDetail activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_service_list, container, false);
        activity = (ServiceDetail) getActivity();
        ((ListView) v.findViewById(R.id.lsvList)).setAdapter(mAdapter = new SimpleListAdapter<ServiceProcessE>(activity, mProcessList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, ServiceProcessE process, int position) {
                // Null names, dates and remarks print as empty text, so a step with no handler
                // reads as the step name followed by two spaces.
                holder.setText(R.id.txvItemName, process.StepName + "  " + (process.DealUserName == null ? "" : process.DealUserName));
                holder.setText(R.id.txvItemInfo, (process.DealDate == null ? "" : process.DealDate) + " " + (process.Remark == null ? "" : process.Remark));
            }
        });
        loadProgress();
        return v;
    }

    /**
     * Can be called again to reload; it does nothing before onCreateView has set activity.
     */
    public void loadProgress() {
        if (activity == null) {
            return;
        }
        if (!activity.isOnLine) {
            mProcessList.clear();
            // The offline read runs on the calling thread, with a fresh ReturnCodeE whose result
            // is not checked.
            mProcessList.addAll(activity.bllOff.getServiceProcess(activity.ServiceID, new ReturnCodeE()));
            mAdapter.notifyDataSetChanged();
            return;
        }
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.getServiceProcess(activity.ServiceID);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Only typeID 2522 with a non-null Record replaces the list; any other reply leaves the
        // shown steps unchanged.
        if (typeID.equals("2522") && data.Record != null) {
            mProcessList.clear();
            for (JSONObject row : (List<JSONObject>) data.Record) {
                mProcessList.add(JSON.parseObject(row.toJSONString(), ServiceProcessE.class));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
