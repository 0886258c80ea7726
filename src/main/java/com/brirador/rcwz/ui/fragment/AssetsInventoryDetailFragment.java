/*
 * Shows one tab of an asset inventory plan inside AssetsInventoryDetailActivity. initData takes
 * the host, this tab's status object and its schemeStatus from the fragment arguments, then
 * runGetListData asks the presenter for the plan's assets with the host's keyword. The result
 * refills mAssetsList, toggles the empty label and reports this tab's total back to the host. A
 * tap on a row opens the asset's web page for this plan.
 */
package com.brirador.rcwz.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.AssetsInventoryListDetailBean;
import com.brirador.rcwz.bean.AsstsInventoryStatus;
import com.brirador.rcwz.global.WebRoute;
import com.brirador.rcwz.ui.AssetsInventoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点明细的一个页签：计划中待盘点（schemeStatus 1）或已盘点（"2,3,4"）的资产，
 * 点击资产打开其盘点页面
 */
public class AssetsInventoryDetailFragment extends BaseFragment implements AssetsInventoryDetailContract.View {
    @InjectPresenter
    private AssetsInventoryDetailPresenter mPresenter;

    private TextView tvEmpty;
    private final List<AssetsInventoryListDetailBean> mAssetsList = new ArrayList<>();
    private SimpleRecyclerAdapter<AssetsInventoryListDetailBean> mAdapter;
    /**
     * Identifies this tab when the list total is reported to the host.
     */
    private AsstsInventoryStatus mInventory;
    /**
     * Set in initData; runGetListData reads the plan ID from its mBean.
     */
    private AssetsInventoryDetailActivity mHost;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_fragment_assets_list;
    }

    @Override
    protected void initView() {
        tvEmpty = mRootView.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<AssetsInventoryListDetailBean>(mContext, mAssetsList, R.layout.wz_adapter_simple_list) {
            @Override
            protected void convert(ViewHolder holder, AssetsInventoryListDetailBean bean, int position) {
                holder.setText(R.id.tv_name, bean.AssetsName);
                // Row text is 编码： plus the code, followed by two spaces and the result name only
                // when InventoryResultName is non-null.
                holder.setText(R.id.tv_desc, "编码：" + bean.AssetsCode
                        + (bean.InventoryResultName == null ? "" : "  " + bean.InventoryResultName));
            }
        });
        mAdapter.setOnItemClickListener((View view, RecyclerView.ViewHolder holder, int position) -> {
            // For code A001 in plan 12 the query is AssetsCode=A001&type=1&InventoryPlanID=12;
            // type is always 1 here.
            String params = "AssetsCode=" + mAssetsList.get(position).AssetsCode + "&type=1&InventoryPlanID=" + mHost.mBean.ID;
            WebRoute.startWebPage(mContext, "archivesAssetsDetails", null, 0, params, false, null);
        });
    }

    @Override
    protected void initData() {
        // The cast requires this fragment to live in AssetsInventoryDetailActivity. The fragment
        // must also have arguments set with the keys inventory and schemeStatus, or these lines
        // throw.
        mHost = (AssetsInventoryDetailActivity) getActivity();
        mInventory = (AsstsInventoryStatus) getArguments().getSerializable("inventory");
        runGetListData(mHost.getKeyword(), getArguments().getString("schemeStatus"));
    }

    public void runGetListData(String keyWord, String schemeStatus) {
        // Skips the request, without showing loading, until initData has set mHost, and also while
        // the host has no plan bean.
        if (mHost == null || mHost.mBean == null) {
            return;
        }
        showLoading();
        mPresenter.getAssetsList(mHost.mBean.ID, schemeStatus, keyWord);
    }

    @Override
    public void onGetAssetsListSuccess(List<AssetsInventoryListDetailBean> data) {
        mAssetsList.clear();
        mAssetsList.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The empty label follows only the latest successful result; a failed load leaves both the
        // list and the label as they were.
        tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        // The tab total comes from the first row's TotalRecordCount, not from the list size. For
        // example, 20 rows whose first carries 57 report 57, and an empty list reports 0.
        mHost.notifyTabCount(mInventory, data.isEmpty() ? 0 : data.get(0).TotalRecordCount);
    }

    @Override
    public void onGetAssetsSuccess(AssetsDetailBean data) {
    }

    @Override
    public void onPostAssetsMsgSuccess() {
    }
}
