/*
 * Shows a pull-to-refresh list of the steps a work order can be returned to, and hands the tapped
 * step back to the caller as an activity result. startSelectType passes the order id and title as
 * extras. initView reads them and wires the list, and initData starts the first load through
 * SelectTypePresenter. The presenter answers through onLoadTypeListSuccess and onHttpFinish.
 * mTypeList is shared with the adapter, so it is always refilled in place rather than replaced.
 */
package com.brirador.delegate.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.TypeWrapperBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型选择（工单退回步骤）：点击的一项以 TypeWrapperBean 放在 EXTRA_RESULT 中返回
 */
public class SelectTypeActivity extends BaseActivity implements SelectTypeContract.View {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String EXTRA_RESULT = "extra_result";

    @InjectPresenter
    private SelectTypePresenter mPresenter;

    private XRecyclerView recyclerView;
    private String mParam;
    private List<TypeWrapperBean> mTypeList;
    private SimpleRecyclerAdapter<TypeWrapperBean> mAdapter;

    /**
     * The caller gets RESULT_OK with EXTRA_RESULT in onActivityResult under requestCode. param
     * must be a decimal id string, because the presenter parses it with Long.parseLong.
     */
    public static void startSelectType(Activity activity, String param, String title, int requestCode) {
        Intent intent = new Intent(activity, SelectTypeActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_dictionary;
    }

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);
        mParam = getIntent().getStringExtra(EXTRA_PARAM);
        ((CommonTitleView) findViewById(R.id.title_view)).setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        recyclerView = findViewById(R.id.recycler_view);
        initXRecyclerView(recyclerView, 1, 1);
        // Pulling down reloads the whole list. onLoadMore is left empty because all steps come
        // back in one request.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTypeList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mTypeList = new ArrayList<>();
        // The adapter keeps this same list object, so later updates must change mTypeList's
        // contents and not assign a new list.
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<TypeWrapperBean>(mContext, mTypeList, R.layout.adapter_select_dictionary) {
            @Override
            protected void convert(ViewHolder holder, TypeWrapperBean bean, int position) {
                holder.setText(R.id.tv_item_name, bean.name);
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无数据");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 列表有下拉刷新头，position 比下标大1
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, mTypeList.get(position - 1));
                setResult(RESULT_OK, intent);
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    @Override
    protected void initData() {
        loadTypeList();
    }

    /**
     * The loading dialog is shown before the request. The presenter closes it in its success and
     * failure callbacks.
     */
    private void loadTypeList() {
        showLoading();
        mPresenter.loadTypeList(mParam);
    }

    @Override
    public void onLoadTypeListSuccess(List<TypeWrapperBean> typeList) {
        // Clearing first means a refresh replaces the steps instead of appending duplicates.
        mTypeList.clear();
        mTypeList.addAll(typeList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFinish() {
        // refreshComplete ends the refresh state that a pull on the list started.
        recyclerView.refreshComplete();
    }
}
