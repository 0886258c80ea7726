/*
 * Shows the current user's inspection plans, each row with a name and a short date range, and
 * opens the inspection list for the plan that is tapped. initView reads the type and submit status
 * from the launching intent, then initAdapter sets up the pull-to-refresh list. initData and every
 * pull-to-refresh call loadPlan, which asks the injected presenter for the whole list in one
 * request. The presenter answers through onLoadPlanListSuccess, which refills mPlanList in place
 * so the adapter built over that same list shows the new rows.
 */
package com.brirador.wygljava.activity.undertake;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class UndertakeInspectPlanActivity extends BaseActivity implements UndertakeInspectPlanContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * Not used for filtering here; it is forwarded as-is to the inspection list on row click, and
     * stays 0 when the intent has no such extra.
     */
    int mType = 0;

    public static final String EXTRA_SUBMIT_STATUS = "extra_submit_status";

    /**
     * Sent as the submit-status filter of every plan request.
     */
    private int mSubmitStatus;

    @InjectPresenter
    private UndertakeInspectPlanPresenter mPresenter;

    /**
     * The adapter holds this exact list object, so it is cleared and refilled rather than
     * replaced; a new list would leave the adapter showing the old rows.
     */
    private List<UndertakeListBean> mPlanList = new ArrayList<>();

    private SimpleRecyclerAdapter<UndertakeListBean> mAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_inspect_plan;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color), true);

        // Uses the list screen's key because the value is passed on to that screen; the field's
        // current value is the fallback.
        mType = getIntent().getIntExtra(UndertakeInspectionListActivity.EXTRA_TYPE, mType);
        mSubmitStatus = getIntent().getIntExtra(EXTRA_SUBMIT_STATUS, mSubmitStatus);

        initAdapter();
    }

    private void initAdapter() {
        initXRecyclerView(recyclerView, 1, 1);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPlan();
            }

            // Left empty because loadPlan fetches every plan in one page, so nothing further is
            // requested on scroll.
            @Override
            public void onLoadMore() {

            }
        });

        // Draws a 1dp divider in the common background colour between the vertical rows.
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext,
                LinearLayoutManager.VERTICAL,
                getResources().getColor(R.color.common_bg),
                DensityUtil.dp2px(mContext, 1)));

        // The adapter is kept in mAdapter so onLoadPlanListSuccess can notify it after refilling
        // the list.
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<UndertakeListBean>(mContext, mPlanList, R.layout.adapter_undertake_plan) {
            @Override
            protected void convert(ViewHolder holder, UndertakeListBean bean, int position) {
                holder.setText(R.id.tv_plan_name, bean.ScheduleName);

                StringBuffer sb = new StringBuffer();
                sb.append(DataUtils.getDateTimeFormatShort(bean.ScheduleStartDate)).append(" ~ ").append(DataUtils.getDateTimeFormatShort(bean.ScheduleEndDate));

                holder.setText(R.id.tv_plan_date, sb.toString());

                // The listener is reset on every bind and captures this row's bean, so a recycled
                // row opens the plan it currently shows.
                holder.getConvertView().setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, UndertakeInspectionListActivity.class);
                    intent.putExtra(UndertakeInspectionListActivity.EXTRA_TYPE, mType);
                    intent.putExtra(UndertakeInspectionListActivity.EXTRA_SCHEDULE_ID, bean.ScheduleID);
                    startActivity(intent);
                });
            }
        });
    }

    @Override
    protected void initData() {
        loadPlan();
    }

    private void loadPlan() {
        showLoading();
        // Arguments follow the Presenter contract order: type 0, the submit status from the
        // intent, schedule status -1, no task code or dates, page index 0 and page size 9999 so
        // all plans arrive at once.
        mPresenter.loadUndertakePlanList(LocalStoreSingleton.getInstance().getUserId(), 0, mSubmitStatus, -1, null, null, null, 0, 9999);
    }

    @Override
    public void onLoadPlanListSuccess(List<UndertakeListBean> beans) {
        // Stops the refresh indicator whether the load came from a pull or from initData.
        recyclerView.refreshComplete();
        mPlanList.clear();

        for (UndertakeListBean bean : beans) {
            // Rows with a ScheduleID already in the list are dropped and the first one is kept;
            // IDs 5, 7, 5 give two rows, 5 and 7.
            if (!isContain(bean)) {
                mPlanList.add(bean);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private boolean isContain(UndertakeListBean bean) {
        // Linear scan of the rows kept so far, so the rebuild is quadratic in the number of plans.
        for (UndertakeListBean bean1 : mPlanList) {
            if (bean.ScheduleID == bean1.ScheduleID) {
                return true;
            }
        }

        return false;
    }
}
