/*
 * Single-choice picker for warehouses, material uses or organizations, chosen by the select-type
 * extra (1, 2 or 3). initView reads the extras and sets up the refreshable list, the adapter and
 * the search box. initData, which also runs on pull-to-refresh, asks the presenter for the
 * matching list. Each success callback replaces mCacheList with the full result. updateList then
 * copies into mList either all of it or only the items whose name contains the trimmed search
 * text. Tapping an item returns it with RESULT_OK and the select type, then closes the page.
 */
package com.brirador.rcwz.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.DataDictionaryBean;
import com.brirador.rcwz.bean.OrganizationBean;
import com.brirador.rcwz.bean.WarehouseBean;
import com.brirador.rcwz.global.AppManager;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.utils.ToastUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectListActivity extends BaseActivity implements SelectListContract.View {

    @InjectPresenter
    private SelectListPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * Displays mList. Each row is cast according to mSelectType in convert, so the loaded beans
     * must match that type.
     */
    private SimpleRecyclerAdapter<Object> mAdapter;

    public static final String EXTRA_PAGE_NAME = "extra_page_name";
    public static final String EXTRA_SELECT_TYPE = "extra_select_type";
    public static final String EXTRA_RESULT_TYPE = "result_type";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_DEFAULT_ID = "EXTRA_DEFAULT_ID";

    /**
     * Defaults to 0 when the extra is missing; initData then issues no request, and rows would
     * bind nothing.
     */
    private int mSelectType;// 1仓库；2用途；3组织
    private long mDefaultId = -1;
    /**
     * Passed only to loadWarehouseList. getStringExtra overwrites this default with null when the
     * extra is absent.
     */
    private String mStoreHouseType = "";// 仓库类型，3为受益项目

    /**
     * mCacheList holds the last full result; mList is the filtered view of it that the adapter
     * shows. mList is cleared and refilled in place and never replaced after it is created.
     */
    private List<Object> mList, mCacheList;

    @Override
    protected void initView() {
        mSelectType = getIntent().getIntExtra(EXTRA_SELECT_TYPE, mSelectType);
        mDefaultId = getIntent().getLongExtra(EXTRA_DEFAULT_ID, mDefaultId);
        mStoreHouseType = getIntent().getStringExtra("extra_store_house_type");
        titleView.setTitle(getIntent().getStringExtra(EXTRA_PAGE_NAME))
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15);

        initRecycler();
        initAdapter();
        initSearch();
    }

    private void initSearch() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keycode, KeyEvent event) {
                // 是否是回车键
                if (keycode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Enter, on key release, applies the current filter. Returning false still
                    // lets the EditText handle the key.
                    updateList();
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // While typing, only clearing the box refreshes the list, restoring every item.
                // Non-empty text is applied only on Enter.
                if (TextUtils.isEmpty(s)) {
                    updateList();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initAdapter() {
        // mCacheList must exist before updateList reads it. updateList also creates mList, so the
        // adapter receives a non-null list.
        mCacheList = new ArrayList<>();
        updateList();
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<Object>(mContext, mList, R.layout.wz_adapter_select_list) {

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // Unmatched select types bind nothing, leaving the row as inflated.
                switch (mSelectType) {
                    case 1:// 仓库
                        WarehouseBean warehouseBean = (WarehouseBean) o;
                        holder.setText(R.id.tv_name, warehouseBean.StoreHouseName);
                        break;
                    case 2:// 用途
                        DataDictionaryBean dataDictionaryBean = (DataDictionaryBean) o;
                        holder.setText(R.id.tv_name, dataDictionaryBean.ParamValueName);
                        break;
                    case 3:// 组织
                        OrganizationBean organizationBean = (OrganizationBean) o;
                        holder.setText(R.id.tv_name, organizationBean.ProjectName);
                        break;
                }
            }

        });
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // Lets the caller check which kind of bean EXTRA_RESULT holds before casting it.
                intent.putExtra(EXTRA_RESULT_TYPE, mSelectType);

                Bundle bundle = new Bundle();
                // 列表首项为下拉刷新头部，位置需减一
                bundle.putSerializable(EXTRA_RESULT, (Serializable) mList.get(position - 1));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                ToastUtil.show("选择成功");
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    private void updateList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        // Example: with cached warehouses "North Depot" and "South Yard", the text " Yard " trims
        // to "Yard" and only "South Yard" stays. contains is case-sensitive, so "yard" would match
        // none.
        String text = etSearch.getText().toString().trim();
        // Empty text copies every cached item; this is also what happens before any data has
        // arrived.
        if (TextUtils.isEmpty(text)) {
            mList.addAll(mCacheList);
            return;
        }

        for (Object o : mCacheList) {
            switch (mSelectType) {
                case 1:
                    WarehouseBean warehouseBean = (WarehouseBean) o;
                    if (warehouseBean.StoreHouseName.contains(text))
                        mList.add(warehouseBean);
                    break;
                case 2:
                    DataDictionaryBean dataDictionaryBean = (DataDictionaryBean) o;
                    if (dataDictionaryBean.ParamValueName.contains(text))
                        mList.add(dataDictionaryBean);
                    break;
                case 3:
                    OrganizationBean organizationBean = (OrganizationBean) o;
                    if (organizationBean.ProjectName.contains(text))
                        mList.add(organizationBean);
                    break;
                default:
                    break;
            }
        }
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setRefreshProgressStyle(25);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1, 2, UIUtil.getColor(R.color.wz_background_color)));
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setLoadingMoreEnabled(false);//上拉加载功能禁用

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full load for the current type. The current search
                // text is applied again when the result lands.
                SelectListActivity.this.initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void resetRecycler() {
        // Ends both the refresh and the load-more indicators once data has arrived.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    protected void initData() {
        // The presenter's answer arrives in one of the onGet...Success callbacks below.
        showLoading();
        switch (mSelectType) {
            case 1://获取仓库
                mPresenter.loadWarehouseList(mStoreHouseType);
                break;
            case 2:// 用途
                mPresenter.loadMaterialUse();
                break;
            case 3:// 组织
                // Organization mode always sends this fixed code.
                mPresenter.loadOrganization("6000116");
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_select_list;
    }

    @Override
    public void onGetWarehouseListSuccess(List<WarehouseBean> list) {
        // Replaces rather than appends, so a refresh does not duplicate entries. The list is then
        // filtered again with the current search text.
        mCacheList.clear();
        mCacheList.addAll(list);
        updateList();
        mAdapter.notifyDataSetChanged();
        resetRecycler();
    }

    @Override
    public void onGetMaterialUseSuccess(List<DataDictionaryBean> list) {
        // Same replace, filter, notify and reset sequence as the warehouse callback.
        mCacheList.clear();
        mCacheList.addAll(list);
        updateList();
        mAdapter.notifyDataSetChanged();
        resetRecycler();
    }

    @Override
    public void onGetOrganizationSuccess(List<OrganizationBean> list) {
        // Same sequence again, for organizations.
        mCacheList.clear();
        mCacheList.addAll(list);
        updateList();
        mAdapter.notifyDataSetChanged();
        resetRecycler();
    }
}
