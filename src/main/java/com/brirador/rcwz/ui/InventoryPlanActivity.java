/*
 * A shared list screen for inventory plans. A subclass supplies the title, the load call, how each
 * plan is labelled, and which detail page to open under which extra key. initData shows loading
 * and calls loadPlans, the subclass asks the presenter, and the presenter's callback fills mPlans
 * through onGetPlanListSuccess. Tapping a row sends the tapped plan, as a Serializable, to the
 * detail activity.
 */
package com.brirador.rcwz.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.widget.CommonTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 盘点计划列表，点击计划进入盘点明细
 */
public abstract class InventoryPlanActivity<T extends Serializable> extends BaseActivity implements InventoryPlanContract.View<T> {

    /**
     * Protected so that subclasses can call it from loadPlans. It is never assigned in this class
     * and relies on the InjectPresenter annotation.
     */
    @InjectPresenter
    protected InventoryPlanPresenter mPresenter;

    /**
     * Passed to the adapter and read by the click handler. Because it is final, loads clear and
     * refill it instead of assigning a new list.
     */
    private final List<T> mPlans = new ArrayList<>();
    private SimpleRecyclerAdapter<T> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_simple_list;
    }

    @Override
    protected void initView() {
        CommonTitleView titleView = findViewById(R.id.title_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        titleView.setTitle(getPageTitle()).setTitleColor(R.color.wz_color_66645D).setTitleSize(15);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<T>(mContext, mPlans, R.layout.wz_adapter_simple_list) {
            @Override
            protected void convert(ViewHolder holder, T plan, int position) {
                holder.setText(R.id.tv_name, getPlanName(plan));
                holder.setText(R.id.tv_desc, getPlanPlace(plan));
            }
        });
        mAdapter.setOnItemClickListener((View view, RecyclerView.ViewHolder holder, int position) -> {
            Intent intent = new Intent(mContext, getDetailActivity());
            // The whole plan object is attached under the subclass's key; the Serializable bound
            // on T is what lets putExtra accept it.
            intent.putExtra(getDetailExtra(), mPlans.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        showLoading();
        loadPlans();
    }

    @Override
    public void onGetPlanListSuccess(List<T> list) {
        mPlans.clear();
        mPlans.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    protected abstract String getPageTitle();

    protected abstract void loadPlans();

    protected abstract String getPlanName(T plan);

    /**
     * 计划所属的仓库或部门
     */
    protected abstract String getPlanPlace(T plan);

    protected abstract Class<?> getDetailActivity();

    protected abstract String getDetailExtra();
}
