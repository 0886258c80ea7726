/*
 * Lists the inspection tasks of one house, taken from the PRHPlanBean passed under EXTRA_PLAN. A
 * radio group switches between tasks not yet inspected and tasks already inspected. Loads go
 * through the presenter with the house ID, the current user and a status code (1 for not
 * inspected, 2 otherwise), and results replace mTaskList in onLoadTaskSuccess. Tapping a task
 * opens the detail screen for a result. A RESULT_OK return reloads this list and passes OK back to
 * the plan list, which then reloads too.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检任务
 */
public class PRHInspectionTaskActivity extends BaseActivity implements PRHInspectionTaskContract.View {
    /**
     * Request code for the detail screen; only results with this code and RESULT_OK trigger a
     * reload.
     */
    private static final int RESULT_INSPECTION_SUCCESS = 10001;
    /**
     * Key under which the plan list sends the selected PRHPlanBean.
     */
    public static final String EXTRA_PLAN = "extra_plan";
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.rg_inspection)
    RadioGroup rgInspection;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * Supplies the title, the HouseID sent on every load and the isFromScan flag copied onto each
     * task.
     */
    private PRHPlanBean mPlanBean;
    private List<PRHTaskBean> mTaskList;
    private SimpleRecyclerAdapter<PRHTaskBean> mAdapter;
    @InjectPresenter
    private PRHInspectionTaskPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_inspection_task;
    }

    @Override
    protected void initView() {
        mPlanBean = (PRHPlanBean) getIntent().getSerializableExtra(EXTRA_PLAN);
        titleView.setTitle(mPlanBean.HouseName);
        // Checking the default radio button inside initCheck fires the listener, and this is the
        // only initial load, because initData does nothing.
        initCheck();
        initXRecyclerView(recyclerView, LinearLayoutManager.VERTICAL, 1);
        initAdapter();
    }

    private void initAdapter() {
        mTaskList = new ArrayList<>();
        // Pull-to-refresh reloads with the current radio choice; load-more is a no-op.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTaskList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.addItemDecoration(
                new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, UIUtil.getColor(R.color.common_bg), DensityUtil.dp2px(mContext, 6)));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<PRHTaskBean>(mContext,
                mTaskList, R.layout.adapter_prh_inspection_task) {
            @Override
            protected void convert(ViewHolder holder, PRHTaskBean bean, int position) {
                holder.setText(R.id.tv_num, position)
                        .setText(R.id.tv_item_name, bean.EquipName)
                        .setText(R.id.tv_item_count, "共" + bean.ItemCount + "项");
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无巡检任务");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, PRHInspectionTaskDetailActivity.class);
                Bundle bundle = new Bundle();
                // Position minus one gives the list index, as on the plan screen.
                PRHTaskBean taskBean = mTaskList.get(position - 1);
                // Copies the plan's isFromScan flag onto the task so the detail screen gets it
                // with the task.
                taskBean.isFromScan = mPlanBean.isFromScan;
                bundle.putSerializable("extra_task", taskBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_INSPECTION_SUCCESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_INSPECTION_SUCCESS && resultCode == RESULT_OK) {
            // Passes the success up the chain to the plan screen, then reloads so the inspected
            // task moves to the other tab.
            setResult(RESULT_OK);
            loadTaskList();
        }
    }

    private void initCheck() {
        rgInspection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the two known buttons trigger a load; any other checked id is ignored.
                if (checkedId == R.id.rb_already_inspection || checkedId == R.id.rb_not_inspection) {
                    loadTaskList();
                }
            }
        });
        rgInspection.check(R.id.rb_not_inspection);
    }

    private void loadTaskList() {
        showLoading();
        // Reads the checked button at call time, so refreshes and returns from the detail screen
        // keep the tab the user chose.
        mPresenter.loadTaskList(
                mPlanBean.HouseID, LocalStoreSingleton.getInstance().getUserId(), rgInspection.getCheckedRadioButtonId() == R.id.rb_not_inspection ? 1 : 2);
    }

    @Override
    public void onLoadTaskSuccess(List<PRHTaskBean> list) {
        // Stops the refresh indicator, then replaces the list contents in place so the adapter's
        // list stays the same instance.
        recyclerView.refreshComplete();
        mTaskList.clear();
        mTaskList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
    }
}
