/*
 * Lists the follow-up records of the service order that the host ServiceDetail activity points at,
 * and lets the user add one when online and the order state allows. The list is fetched through
 * mHttpTask and arrives in onHttpSuccess, which refills mFollowList and refreshes mAdapter. The
 * add button opens the add screen for a result, and a RESULT_OK return triggers a fresh fetch.
 * setFollowVisible may be called before or after the view exists; the state it stores is applied
 * once the button is found.
 */
package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.content.Intent;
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
import com.brirador.wygljava.activity.service.ServiceFollowAddActivityYGC;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单跟进页：跟进记录（602021）；工单未完成、未作废时可新增跟进
 */
public class ServiceFollowFragment extends BaseFragment {
    private static final int REQUEST_ADD_FOLLOW = 1;
    /**
     * The adapter keeps this same list object, so the list is only cleared and refilled, never
     * replaced.
     */
    private final List<ServiceFollowE> mFollowList = new ArrayList<>();
    private SimpleListAdapter<ServiceFollowE> mAdapter;
    private ServiceDetail activity;
    private View btnAddFollow;
    /**
     * Last state passed to setFollowVisible, kept so onCreateView can apply it.
     */
    private String mServiceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_service_list, container, false);
        // The host must be a ServiceDetail; its ServiceID and isOnLine drive everything below.
        activity = (ServiceDetail) getActivity();
        ((ListView) v.findViewById(R.id.lsvList)).setAdapter(mAdapter = new SimpleListAdapter<ServiceFollowE>(activity, mFollowList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, ServiceFollowE follow, int position) {
                holder.setText(R.id.txvItemName, follow.ProcessInfo);
                holder.setText(R.id.txvItemInfo, follow.FollowUserName + " " + follow.FollowTime);
            }
        });
        btnAddFollow = v.findViewById(R.id.btnAdd);
        btnAddFollow.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ServiceFollowAddActivityYGC.class);
            intent.putExtra("ServiceID", activity.ServiceID);
            startActivityForResult(intent, REQUEST_ADD_FOLLOW);
        });
        setFollowVisible(mServiceState);
        // Offline, no request is sent and the list stays empty.
        if (activity.isOnLine) {
            loadFollow();
        }
        return v;
    }

    /**
     * 按工单状态显示新增跟进：4 已完成、5 已作废时不可新增
     */
    public void setFollowVisible(String serviceState) {
        mServiceState = serviceState;
        // Before onCreateView the button is null, so only the state is stored and activity is not
        // touched. Example: online with state "3", the button shows; state "4", or going offline,
        // hides it.
        if (btnAddFollow != null) {
            btnAddFollow.setVisibility(activity.isOnLine && !"4".equals(serviceState) && !"5".equals(serviceState) ? View.VISIBLE : View.GONE);
        }
    }

    private void loadFollow() {
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        request.Data = bll.getServiceFollow(activity.ServiceID);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_FOLLOW && resultCode == Activity.RESULT_OK) {
            loadFollow();
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if (typeID.equals("602021") && data.Record != null) {
            mFollowList.clear();
            // The cast requires every row to be a JSONObject; each row is turned back into JSON
            // text and parsed into a ServiceFollowE.
            for (JSONObject row : (List<JSONObject>) data.Record) {
                mFollowList.add(JSON.parseObject(row.toJSONString(), ServiceFollowE.class));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
