/*
 * Shows a two-pane browser for one inventory record: a list of material classes and a list of the
 * materials in the chosen class. initData reads the record and the inventory status from the
 * arguments, then requests the class list. The class-list success handler inserts a synthetic 全部
 * entry and requests details for class 0. Tapping a class or pulling the detail list to refresh
 * requests details again for selectedTypeId; every call here passes page "1" with empty name and
 * code filters. Each detail response, or the no-data callback, updates the empty view and passes a
 * record count for mInventory to the host activity's tab.
 */
package com.brirador.rcwz.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.AsstsInventoryStatus;
import com.brirador.rcwz.bean.MaterialInventoryListBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.ui.MaterialInventoryDetailActivity;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View side of MaterialInventoryDetailContract; the injected mPresenter reports back through the
 * on...Success callbacks and noDataSuccess.
 */
public class MaterialInventoryDetailRVFragment extends BaseFragment implements MaterialInventoryDetailContract.View {
    @InjectPresenter
    private MaterialInventoryDetailPresenter mPresenter;
    public static final String EXTRA_STATUS = "extra_status";
    public static final String INVENTORY = "inventory";
    @BindView(R.id.typeRecyclerView)
    XRecyclerView typeRecyclerView;
    @BindView(R.id.detailRecyclerView)
    XRecyclerView detailRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private MaterialInventoryDetailActivity activity;
    private MaterialInventoryListBean mBean;
    /**
     * Selected class in click-callback numbering, where the list index is position - 1; the
     * default 1 therefore marks the entry at index 0, which becomes the inserted 全部 entry.
     */
    private int mTypePosition = 1;
    /**
     * Class id sent on pull-to-refresh; it stays 0 until a class other than the current selection
     * is tapped.
     */
    private int selectedTypeId = 0;
    private List<MaterialInventoryTypeListBean> mMaterialTypeList;
    private List<MaterialInventoryTypeDetailBean> mMaterialDetailList;
    private SimpleRecyclerAdapter<MaterialInventoryTypeListBean> mMaterialTypeAdapter;
    private SimpleRecyclerAdapter<MaterialInventoryTypeDetailBean> mMaterialDetailAdapter;
    private AsstsInventoryStatus mInventory;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_fragment_material_inventory_rv_detail;
    }

    @Override
    protected void initView() {
        initRecycler();
        initTypeAdapter();
        initDetailAdapter();
    }

    @Override
    protected void initData() {
        // Both arguments must be present: mBean.ID keys every request this fragment makes, and
        // mInventory tells the host which tab count to update.
        mBean = (MaterialInventoryListBean) getArguments().getSerializable(EXTRA_STATUS);
        mInventory = (AsstsInventoryStatus) getArguments().getSerializable(INVENTORY);
        // Direct cast, because the detail handler reads and clears activity.isSearch, so the host
        // must be a MaterialInventoryDetailActivity.
        activity = (MaterialInventoryDetailActivity) getActivity();
        loadMaterialTypeList(mBean.ID, 0);
    }

    private void initRecycler() {
        //初始化typeRecyclerView
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The class list is filled from a single server response, so neither pull refresh nor
        // paging is enabled on it.
        typeRecyclerView.setLoadingMoreEnabled(false);
        typeRecyclerView.setPullRefreshEnabled(false);

        //初始化detailRecyclerView
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailRecyclerView.setRefreshProgressStyle(25);
        // Only pull refresh works on the detail list; onLoadMore is empty, so only the first page
        // is ever requested here.
        detailRecyclerView.setLoadingMoreEnabled(false);
        detailRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Re-requests the currently selected class rather than 0, so a refresh keeps the
                // user's class filter.
                loadMaterialDetailList(mBean.ID, selectedTypeId, "1", "", "");
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initTypeAdapter() {
        mMaterialTypeList = new ArrayList<>();
        typeRecyclerView.setAdapter(mMaterialTypeAdapter = new SimpleRecyclerAdapter<MaterialInventoryTypeListBean>(mContext, mMaterialTypeList, R.layout.wz_adapter_add_material_type) {
            @Override
            protected void convert(ViewHolder holder, MaterialInventoryTypeListBean data, int position) {
                // The selected entry gets the white background, the B2B2B2 text colour and a
                // visible tv_line marker; other entries hide the marker with INVISIBLE, so every
                // row keeps the same layout space.
                holder.setText(R.id.tv_type_name, data.ClassName)
                        .setBackgroundColor(UIUtil.getColor(mTypePosition == position ? R.color.wz_color_white : R.color.wz_background_color))
                        .setTextColor(UIUtil.getColor(mTypePosition == position ? R.color.wz_color_B2B2B2 : R.color.wz_color_66645D));
                if (mTypePosition == position) {
                    holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
                }
            }
        });

        mMaterialTypeAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the class that is already selected is ignored, so it does not send a
                // duplicate request.
                if (mTypePosition == position) {
                    return;
                }
                mTypePosition = position;
                // Redraws every row so the old selection loses its highlight and the new one gains
                // it.
                mMaterialTypeAdapter.notifyDataSetChanged();
                //得到类型id
                selectedTypeId = mMaterialTypeList.get(position - 1).ID;
                loadMaterialDetailList(mBean.ID, selectedTypeId, "1", "", "");
            }
        });
    }

    private void initDetailAdapter() {
        mMaterialDetailList = new ArrayList<>();
        detailRecyclerView.setAdapter(mMaterialDetailAdapter = new SimpleRecyclerAdapter<MaterialInventoryTypeDetailBean>(mContext, mMaterialDetailList, R.layout.wz_adapter_add_assets_detail) {
            @Override
            protected void convert(ViewHolder holder, MaterialInventoryTypeDetailBean data, int position) {
                holder.setText(R.id.tv_assets_name, data.MaterialName);
                holder.setText(R.id.tv_assets_code, "编码：" + data.MaterialCode);
                // The icon, status and add views of this row layout are hidden; material rows show
                // only name and code.
                holder.getView(R.id.iv_assets_icon).setVisibility(View.GONE);
                holder.getView(R.id.tv_assets_status).setVisibility(View.GONE);
                holder.getView(R.id.iv_add).setVisibility(View.GONE);
            }
        });

        mMaterialDetailAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Detail taps only log the row; position - 1 maps the click position to the list
                // index.
                LogUtil.i("----------->" + mMaterialDetailList.get(position - 1).toString());
            }
        });
    }

    /**
     * Shows the loading indicator before asking the presenter; the result comes back in
     * onGetMaterialTypeListSuccess.
     */
    private void loadMaterialTypeList(int assetsId, int parentId) {
        showLoading();
        mPresenter.getMaterialTypeList(assetsId, parentId);
    }

    /**
     * Shows loading and asks for one page of details; results come back through
     * onGetMaterialTypeDetailSuccess.
     */
    public void loadMaterialDetailList(int id, int classId, String pageIndex, String materialName, String materialCode) {
        showLoading();
        mPresenter.getMaterialTypeDetail(id, classId, pageIndex, materialName, materialCode);
    }

    @Override
    public void onGetMaterialTypeListSuccess(List<MaterialInventoryTypeListBean> list) {
        // Replaces rather than appends, so a repeated class-list response does not duplicate
        // entries.
        mMaterialTypeList.clear();
        mMaterialTypeList.addAll(list);
        mMaterialTypeAdapter.notifyDataSetChanged();
        //初始化默认typeRecyclerView
        mTypePosition = 1;
        MaterialInventoryTypeListBean bean = new MaterialInventoryTypeListBean();
        bean.ClassName = "全部";
        bean.IsHaveChild = 0;
        // Inserting at index 0 shifts the server entries to indices 1 and up; the details request
        // for class 0 that follows matches this default selection.
        mMaterialTypeList.add(0, bean);
        loadMaterialDetailList(mBean.ID, 0, "1", "", "");
    }

    @Override
    public void onGetMaterialTypeDetailSuccess(List<MaterialInventoryTypeDetailBean> list) {
        // Example: a search (activity.isSearch true) that returns 0 rows keeps the previous rows
        // and shows tvEmpty; any other response, empty or not, replaces the rows and shows the
        // list.
        if (!activity.isSearch || list.size() > 0) {
            mMaterialDetailList.clear();
            mMaterialDetailList.addAll(list);
            tvEmpty.setVisibility(View.GONE);
            detailRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            detailRecyclerView.setVisibility(View.GONE);
        }
        mMaterialDetailAdapter.notifyDataSetChanged();
        detailRecyclerView.refreshComplete();
        // The search flag applies to one response only, so it is cleared here whichever branch
        // ran.
        activity.isSearch = false;

        // getActivity returns null once the fragment is detached, and the instanceof check skips
        // that case too. The count is the first row's TotalRecordCount, or 0 when there are no
        // rows.
        FragmentActivity tmpActivity = getActivity();
        if (tmpActivity instanceof MaterialInventoryDetailActivity) {
            ((MaterialInventoryDetailActivity) tmpActivity).notifyTabCount(mInventory, list == null || list.isEmpty() ? 0 : list.get(0).TotalRecordCount);
        }
    }

    @Override
    public void postMaterialSuccess() {
    }

    @Override
    public void noDataSuccess() {
        // Unlike the success path, no rows are cleared; the list is hidden behind tvEmpty and the
        // tab count is set to 0.
        LogUtil.i("----->" + "数据为空");
        tvEmpty.setVisibility(View.VISIBLE);
        detailRecyclerView.setVisibility(View.GONE);

        FragmentActivity tmpActivity = getActivity();
        if (tmpActivity instanceof MaterialInventoryDetailActivity) {
            ((MaterialInventoryDetailActivity) tmpActivity).notifyTabCount(mInventory, 0);
        }
    }
}
