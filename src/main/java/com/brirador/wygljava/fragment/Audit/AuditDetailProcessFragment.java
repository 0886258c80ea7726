/*
 * Loads the processing history of one audit record and shows it as a vertical timeline inside a
 * pull-to-refresh scroll view. The record ID comes from the host AuditDetailActivity. Both the
 * first load and each pull-down call runRunnableGetAuditProcess, which sends a request through the
 * base fragment's HTTP task. The reply comes back through onHttpSuccess and is handled by
 * bindData. bindData refills the one list that the inner AuditProcessAdapter also uses as its
 * backing store, so the rows change in place.
 */
package com.brirador.wygljava.fragment.Audit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.audit.AuditDetailActivity;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditDetailProcessListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

public class AuditDetailProcessFragment extends BaseFragment {

    private TextView txvEmpty;
    private FullSizeListView lsvProcess;

    /**
     * This is the same instance handed to AuditProcessAdapter, so it must be cleared and refilled
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<AuditDetailProcessListE> lstProcess;
    private AuditProcessAdapter adpProcess;

    private B_Audit bllOn;
    /**
     * Read once in initData from the host activity and reused for every refresh.
     */
    private long ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit_detail_process, container, false);
        // The order matters: initData uses lsvProcess and initListener uses mRefreshLayout, and
        // both are looked up in initView.
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 控件初始化并获取控件对象
     *
     * @param view
     */
    private void initView(View view) {
        mRefreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        lsvProcess = (FullSizeListView) view.findViewById(R.id.lsvProcess);
        txvEmpty = (TextView) view.findViewById(R.id.txvEmpty);
    }

    private void initData() {
        lstProcess = new ArrayList<>();
        adpProcess = new AuditProcessAdapter(getActivity(), lstProcess);
        lsvProcess.setAdapter(adpProcess);

        bllOn = new B_Audit();
        // The host must be an AuditDetailActivity, otherwise this cast throws ClassCastException.
        ID = ((AuditDetailActivity) getActivity()).getID();

        // Starts the first load at once, so the list fills without a pull-down gesture.
        runRunnableGetAuditProcess();
    }

    private void initListener() {
        //设置下拉监听
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnableGetAuditProcess();
            }
        });

    }

    /**
     * B_Audit is attached as well as the request data built from ID, and the reply is delivered
     * later through onHttpSuccess, not returned here.
     */
    public void runRunnableGetAuditProcess() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getAuditProcess(ID);

        mHttpTask.doRequest(requestBean);

    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestId) {
        super.onHttpSuccess(data, requestId);
        // Only replies tagged with this request id refill the list; other replies get only the
        // base class handling.
        if (requestId.equals("6605")) {
            bindData(data);
        }
    }

    private void bindData(BaseResponseData data) {

        List record = data.Record;

        // Clearing first makes each response replace the rows instead of adding to them, so
        // repeated pull-to-refresh does not duplicate entries.
        lstProcess.clear();

        List<AuditDetailProcessListE> lstPro;
        // A null or empty Record becomes an empty list, which leaves the list empty and shows the
        // empty-state text instead of failing in the parser.
        if (record == null || record.isEmpty()) {
            lstPro = new ArrayList<>();
        } else {
            // The raw record list is turned into text and parsed by fastjson into typed entities.
            lstPro = JSON.parseArray(record.toString(), AuditDetailProcessListE.class);
        }
        lstProcess.addAll(lstPro);

        adpProcess.notifyDataSetChanged();

        // The empty-state label shows only when no process entries were returned.
        txvEmpty.setVisibility(lstProcess.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class AuditProcessAdapter extends ArrayAdapter<AuditDetailProcessListE> {
        private LayoutInflater inflater;
        private List<AuditDetailProcessListE> list;
        private Context context;

        public AuditProcessAdapter(Context context, List<AuditDetailProcessListE> list) {
            // The resource id 0 is never inflated because getView is overridden, and the list
            // passed here becomes ArrayAdapter's backing data, which is why getItem sees whatever
            // bindData put into lstProcess.
            super(context, 0, list);
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AuditDetailProcessListE entity = getItem(position);
            ViewHolder holder;

            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_list_item_audit_detail_process, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.txvActionUserName_ActionNameKind_ActionDescribe = (TextView) convertView.findViewById(R.id.txvActionUserName_ActionNameKind_ActionDescribe);
                holder.txvActionDate = (TextView) convertView.findViewById(R.id.txvActionDate);
                holder.txvActionUserRole = (TextView) convertView.findViewById(R.id.txvActionUserRole);

                holder.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
                holder.viewTag1 = convertView.findViewById(R.id.viewTag1);
                holder.viewTag2 = convertView.findViewById(R.id.viewTag2);
                holder.viewDivider = convertView.findViewById(R.id.viewDivider);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txvActionUserName_ActionNameKind_ActionDescribe.setText(entity.ActionRemark);
            holder.txvActionDate.setText(DataUtils.getDateTimeFormatShort(entity.ActionDate));
            holder.txvActionUserRole.setText(entity.ActionUserPosition);

            // Example with three entries: row 0 gets the blue dot and a hidden upper connector,
            // row 2 hides its lower connector and divider, and row 1 shows everything. With a
            // single entry both connectors and the divider are hidden.
            holder.txvTag.setBackgroundResource(position == 0 ? R.drawable.basic_oval_blue_2 : R.drawable.basic_oval_gray);
            holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);//第一条的颜色深浅部分不显示
            holder.viewTag2.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);//最后一条的颜色深浅部分不显示
            holder.viewDivider.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);//最后一条的分割线不显示

            return convertView;
        }

        private class ViewHolder {
            public TextView txvActionDate, txvActionUserName_ActionNameKind_ActionDescribe, txvActionUserRole;

            public TextView txvTag;
            public View viewTag1, viewTag2, viewDivider;

        }
    }
}
