/*
 * Lists the inspection plans of the current user and precinct around a chosen date, one row per
 * schedule, and opens the task list for a tapped plan. The caller passes an inspection status and
 * a yyyy-MM-dd date. initView parses the date and sets up the list. initData and each
 * pull-to-refresh then call executeSql, which refills mPlanList from the local task table. Rows
 * are built from the task records themselves, deduplicated by ScheduleID.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择计划
 */
public class EquipInspectPlanActivity extends BaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * Backs the adapter directly. executeSql refills it in place and then notifies the adapter.
     */
    private List<InspectTaskE> mPlanList = new ArrayList<>();
    private SimpleRecyclerAdapter<InspectTaskE> mAdapter;
    //巡检状态
    int mInspectStatus = 0;

    String mTaskDateStr;
    private B_InspectTask_Sql mInspectTaskSql;
    private Date mTaskDate;

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color), true);
        mInspectTaskSql = new B_InspectTask_Sql(mContext);
        // The status is not used in this screen's query; it is only forwarded to the task list.
        mInspectStatus = getIntent().getIntExtra("extra_inspect_status", 0);
        mTaskDateStr = getIntent().getExtras().getString("extra_task_date");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // An unparsable date falls back to the current date for the query. The raw string is still
        // forwarded unchanged when a plan is opened.
        try {
            mTaskDate = dateFormat.parse(mTaskDateStr);
        } catch (ParseException e) {
            mTaskDate = new Date();
        }

        initXRecyclerView(recyclerView, 1, 1);
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                executeSql();
            }

            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, 1, getResources().getColor(R.color.common_bg), DensityUtil.dp2px(mContext, 1.0F)));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<InspectTaskE>(mContext, mPlanList, R.layout.adapter_equip_inspect_plan) {
            @Override
            protected void convert(ViewHolder holder, InspectTaskE orderE, int position) {
                holder.setText(R.id.tv_plan_name, orderE.ScheduleName);
                // Shows the cycle as "begin ~ end", taken from the task kept for that schedule.
                holder.setText(R.id.tv_plan_date, new StringBuffer()
                        .append(orderE.ScheduleCycleBegin)
                        .append(" ~ ")
                        .append(orderE.ScheduleCycleEnd).toString());
                // A listener is set on each bind and replaces the previous one on a reused view,
                // so a tap always uses this row's ScheduleID.
                holder.getConvertView().setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, EquipInspectTaskListActivity.class);
                    intent.putExtra("extra_inspect_status", mInspectStatus);
                    intent.putExtra("extra_task_date", mTaskDateStr);
                    intent.putExtra("extra_plan_id", orderE.ScheduleID);
                    startActivity(intent);
                });
            }
        });
        mAdapter.setEmptyText("暂无计划");
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
    }

    @Override
    protected void initData() {
        executeSql();
    }

    private void executeSql() {
        // Clearing first makes a refresh replace the list rather than append to it. When the query
        // fails, the list stays empty.
        mPlanList.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTaskDate);
        String strDateDay = DataUtils.getDateStrFormat(mTaskDate, "yyyy-MM-dd");
        // Tasks are limited to the dates returned by getLastCurrentNextDay for that day, then to
        // this user and precinct.
        String queryWhereString  = " and Date(a.TaskDate) IN (" + B_InspectTask_Sql.getLastCurrentNextDay(strDateDay) + ")";
        queryWhereString += " and a.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();
        ReturnCodeE returnCodeE = new ReturnCodeE();
        // The sort order decides which task represents each schedule. For example, two tasks of
        // one schedule with equal IsOrder and OrderNo 2 and 1 leave the OrderNo 1 task in the
        // list.
        List<InspectTaskE> taskEList = mInspectTaskSql.task_GetByQuery(new GetListByQueryE(queryWhereString,"a.IsOrder desc, a.ScheduleID asc, a.OrderNo asc, a.ID asc"), returnCodeE);
        if (returnCodeE.Code <= 0) {
            ToastUtil.show("查询计划信息失败");
        } else if(taskEList != null) {
            for(InspectTaskE e : taskEList) {
                if(!isContainPlan(e)){
                    mPlanList.add(e);
                }
            }
        }

        // Ends the refresh state even when the query fails.
        recyclerView.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing ScheduleID with ==, so each schedule appears once, as its first task
     * in query order.
     */
    private boolean isContainPlan(InspectTaskE e){
        for(InspectTaskE plane : mPlanList){
            if(plane.ScheduleID == e.ScheduleID){
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equip_inspect_plan;
    }
}
