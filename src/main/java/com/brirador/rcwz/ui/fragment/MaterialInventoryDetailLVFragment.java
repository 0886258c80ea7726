/*
 * Lists the materials of one inventory whose result is already recorded, and reports their total
 * to the host activity's tab. initData pulls the inventory and tab status from the arguments and
 * loads details filtered by "2,3,4". The presenter answers with either the rows or noDataSuccess.
 * Tapping a row hands its ID, counted amount, name and book amount to the activity's showNum.
 */
package com.brirador.rcwz.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.list.SimpleListAdapter;
import com.brirador.rcwz.adapter.list.ViewHolder;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.AsstsInventoryStatus;
import com.brirador.rcwz.bean.MaterialInventoryListBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;
import com.brirador.rcwz.ui.MaterialInventoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料盘点-已盘点：列出已盘点的物料及盘点结果，点击可修改盘点数量
 */
public class MaterialInventoryDetailLVFragment extends BaseFragment implements MaterialInventoryDetailContract.View {
    @InjectPresenter
    private MaterialInventoryDetailPresenter mPresenter;

    private ListView listView;
    private TextView tvEmpty;
    private final List<MaterialInventoryTypeDetailBean> mDetailList = new ArrayList<>();
    private SimpleListAdapter<MaterialInventoryTypeDetailBean> mAdapter;
    /**
     * Inventory taken from the arguments; its ID selects whose rows are loaded.
     */
    private MaterialInventoryListBean mBean;
    /**
     * Passed back unchanged to notifyTabCount together with the row count.
     */
    private AsstsInventoryStatus mInventory;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_fragment_material_inventory_lv_detail;
    }

    @Override
    protected void initView() {
        listView = mRootView.findViewById(R.id.list_view);
        tvEmpty = mRootView.findViewById(R.id.tv_empty);
        listView.setAdapter(mAdapter = new SimpleListAdapter<MaterialInventoryTypeDetailBean>(mContext, mDetailList, R.layout.wz_adapter_material_inventory_lv) {
            @Override
            protected void convert(ViewHolder holder, MaterialInventoryTypeDetailBean bean, int position) {
                holder.setText(R.id.tv_name, bean.MaterialName);
                holder.setText(R.id.tv_desc, "账面：" + bean.Amount + "  实盘：" + bean.InventoryAmount + " " + bean.UnitName);
                holder.setText(R.id.tv_result, bean.InventoryResultName);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The (int) cast narrows the book amount before it reaches showNum.
            MaterialInventoryTypeDetailBean bean = mDetailList.get(position);
            ((MaterialInventoryDetailActivity) getActivity()).showNum(bean.ID, bean.InventoryAmount, bean.MaterialName, (int) bean.Amount);
        });
    }

    @Override
    protected void initData() {
        // Both keys are constants of MaterialInventoryDetailRVFragment. The arguments must hold a
        // MaterialInventoryListBean and an AsstsInventoryStatus under them, or the casts or the
        // later mBean.ID read fail.
        mBean = (MaterialInventoryListBean) getArguments().getSerializable(MaterialInventoryDetailRVFragment.EXTRA_STATUS);
        mInventory = (AsstsInventoryStatus) getArguments().getSerializable(MaterialInventoryDetailRVFragment.INVENTORY);
        // "2,3,4" requests rows already counted, as the contract documents; class ID 0 and empty
        // name and code strings are passed as given.
        loadMaterialDetailList(mBean.ID, 0, "2,3,4", "", "");
    }

    /**
     * Can be called again with other filters; it opens the loading indicator, which the presenter
     * closes on either outcome.
     */
    public void loadMaterialDetailList(int id, int classId, String inventoryResult, String materialName, String materialCode) {
        showLoading();
        mPresenter.getMaterialTypeDetail(id, classId, inventoryResult, materialName, materialCode);
    }

    @Override
    public void onGetMaterialTypeListSuccess(List<MaterialInventoryTypeListBean> list) {
    }

    @Override
    public void onGetMaterialTypeDetailSuccess(List<MaterialInventoryTypeDetailBean> list) {
        mDetailList.clear();
        mDetailList.addAll(list);
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The tab count comes from TotalRecordCount of the first row rather than from list.size();
        // an empty list reports 0.
        if (getActivity() instanceof MaterialInventoryDetailActivity) {
            ((MaterialInventoryDetailActivity) getActivity()).notifyTabCount(mInventory, list.isEmpty() ? 0 : list.get(0).TotalRecordCount);
        }
    }

    @Override
    public void postMaterialSuccess() {
    }

    @Override
    public void noDataSuccess() {
        // Reached after a failed detail load, so a failure shows the empty state instead of the
        // previous rows.
        mDetailList.clear();
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
