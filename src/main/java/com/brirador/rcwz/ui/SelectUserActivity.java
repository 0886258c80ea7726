/*
 * Lists every user that the department endpoint returns and hands the tapped one back to the
 * caller. initData shows loading and asks DepartmentSelectPresenter for code 9005; its callback
 * closes loading and refills mUsers. The page title comes from the extra_page_title extra.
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
import com.brirador.rcwz.bean.SelectUserBean;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.rcwz.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员：点击人员以 extra_result_user 返回（含其部门）
 */
public class SelectUserActivity extends BaseActivity implements DepartmentSelectContract.View {

    /**
     * The key under which the caller finds the chosen SelectUserBean in the result intent.
     */
    public static final String EXTRA_RESULT_USER = "extra_result_user";

    @InjectPresenter
    private DepartmentSelectPresenter mPresenter;

    private final List<SelectUserBean> mUsers = new ArrayList<>();
    private SimpleRecyclerAdapter<SelectUserBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_simple_list;
    }

    @Override
    protected void initView() {
        CommonTitleView titleView = findViewById(R.id.title_view);
        // A missing extra_page_title gives a null title.
        titleView.setTitle(getIntent().getStringExtra("extra_page_title")).setTitleColor(R.color.wz_color_66645D).setTitleSize(15);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<SelectUserBean>(mContext, mUsers, R.layout.wz_adapter_simple_list) {
            @Override
            protected void convert(ViewHolder holder, SelectUserBean bean, int position) {
                holder.setText(R.id.tv_name, bean.UserName);
                holder.setText(R.id.tv_desc, bean.DepartmentName);
            }
        });
        // position indexes mUsers directly, so the bean returned is the tapped row, including its
        // DepartmentName.
        mAdapter.setOnItemClickListener((View view, RecyclerView.ViewHolder holder, int position) -> {
            // setResult runs first, so the result is recorded before AppManager.detachLastActivity
            // is called.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_USER, mUsers.get(position)));
            AppManager.getInstance().detachLastActivity();
        });
    }

    @Override
    protected void initData() {
        // Loading is shown before the request, and the presenter closes it on either outcome. The
        // request asks for page 0 with size 9999 and an empty department, so the whole list
        // arrives as a single page.
        showLoading();
        // 9005：全部人员
        mPresenter.getDepartmentList("9005", LocalManager.getInstance().getUserId(), 0, "", 0, 9999);
    }

    @Override
    public void onGetDepartmentListSuccess(List<SelectUserBean> departmentList) {
        // Each result replaces the previous list.
        mUsers.clear();
        mUsers.addAll(departmentList);
        mAdapter.notifyDataSetChanged();
    }
}
