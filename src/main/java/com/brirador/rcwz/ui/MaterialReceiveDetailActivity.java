/*
 * Shows one material requisition's header and its line items. initData reads the store-house type
 * extra to pick the title, and reads the requisition bean from the intent. It fills the warehouse
 * and drawer text views, builds the list adapter, then asks the presenter for the detail lines by
 * the bean's ID. The presenter answers through onGetMaterialReceiveSuccess, which appends rows to
 * the list the adapter renders. When the "bean" extra is absent, no adapter is built and nothing
 * is loaded.
 */
package com.brirador.rcwz.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.MaterialReceiveBean;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialReceiveDetailActivity extends BaseActivity implements MaterialReceiveDetailContract.View {

    @InjectPresenter
    private MaterialReceiveDetailPresenter mPresenter;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_library)
    XTextView tvLibrary;
    @BindView(R.id.tv_name)
    XTextView tvName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created only in initAdapter, so it stays null when no bean was passed in.
     */
    private SimpleRecyclerAdapter<MaterialReceiveDetailBean> mAdapter;
    private MaterialReceiveBean materialReceiveBean;
    /**
     * Holds the rows the adapter was built with; rows from the presenter are appended to this
     * list.
     */
    private List<MaterialReceiveDetailBean> mData = new ArrayList<>();

    /**
     * Store-house type value that switches the title to the benefit-project wording. It is
     * compared from the constant side, so a missing extra (null) just takes the default title.
     */
    private static final String BENEFIT_STORE_HOUSE_TYPE = "3";
    private String mStoreHouseType;

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_material_receive_detail;
    }

    @Override
    protected void initData() {
        mStoreHouseType = getIntent().getStringExtra("extra_store_house_type");
        // An extra of "3" gives the benefit-project requisition title; null or any other value
        // gives the plain requisition title.
        String title = BENEFIT_STORE_HOUSE_TYPE.equals(mStoreHouseType) ? "新增受益项目物料申领单" : "新增物料申领单";
        titleView.setTitle(title)
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15);

        materialReceiveBean = (MaterialReceiveBean) getIntent().getSerializableExtra("bean");
        if (materialReceiveBean != null) {
            tvLibrary.setText(materialReceiveBean.StoreHouseName);
            tvName.setText(materialReceiveBean.DrawUName);

            // The adapter is set up before the request, so the callback has a list and an adapter
            // to fill.
            initAdapter();

            // The second argument is passed empty; results arrive in onGetMaterialReceiveSuccess.
            mPresenter.loadMaterialReceiveListDetail(materialReceiveBean.ID, "");
        }

    }

    private void initAdapter() {
        // Replaces the field-initialised list, so the adapter and the callback both work on this
        // one instance.
        mData = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<MaterialReceiveDetailBean>(this, mData, R.layout.wz_adapter_material_receive_detail) {

            @Override
            protected void convert(ViewHolder holder, MaterialReceiveDetailBean bean, int position) {
                holder.setText(R.id.tv_material_type, bean.MaterialClass);
                holder.setText(R.id.tv_material_name, bean.MaterialName);
                holder.setText(R.id.tv_material_spec, bean.Spec);
                holder.setText(R.id.tv_material_code, bean.MaterialCode);
                // Concatenating with an empty string turns Amount into text for setText.
                holder.setText(R.id.tv_num, bean.Amount + "");
                holder.setText(R.id.tv_unit, bean.Unit);
            }
        });

    }

    @Override
    public void onGetMaterialReceiveSuccess(List<MaterialReceiveDetailBean> list) {
        // Null or empty results leave the current rows untouched. Otherwise rows are appended, not
        // replaced, so a second load would show them twice.
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
