/*
 * Lets the user pick quantities of materials from one warehouse and returns the picks to the
 * caller. The search box and initData both call the presenter with the warehouse, the wine-gift
 * flag and the trimmed keyword, and onGetMaterialListSuccess replaces the list with the result.
 * Each row's stepper writes its count straight into the bean, and confirm collects the beans whose
 * count is above zero. A new search replaces the beans, so any counts chosen before it are
 * dropped.
 */
package com.brirador.rcwz.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.widget.AddAndSubtractView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.MaterialDetailBean;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.utils.ToastUtil;
import com.brirador.rcwz.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物料：列出仓库（EXTRA_WAREHOUSE_ID）的物料，填写申领数量（不超过库存），
 * 确定后以 result 返回选择的物料（CheckCount 为数量）
 */
public class AddMaterialActivity extends BaseActivity implements AddMaterialContract.View {

    @InjectPresenter
    private AddMaterialPresenter mPresenter;

    private EditText etSearch;
    private final List<MaterialDetailBean> mMaterials = new ArrayList<>();
    private SimpleRecyclerAdapter<MaterialDetailBean> mAdapter;
    private long mStoreHouseId;
    private String mIsWineGift;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_add_material;
    }

    @Override
    protected void initView() {
        // Without these extras mStoreHouseId is 0 and mIsWineGift is null, and both are sent to
        // the presenter unchanged.
        mStoreHouseId = getIntent().getLongExtra("EXTRA_WAREHOUSE_ID", 0L);
        mIsWineGift = getIntent().getStringExtra("extra_is_wine_gift");
        CommonTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("选择物料").setTitleColor(R.color.wz_color_66645D).setTitleSize(15)
                .setRightText("确定")
                .setRightTextClickListener(v -> confirm());
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Enter from a hardware keyboard arrives with an event, while IME actions may pass a
            // null event, which is why event is checked for null.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(v);
                // Search calls initData again, so it shows the same loading state as the first
                // load.
                initData();
                return true;
            }
            return false;
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<MaterialDetailBean>(mContext, mMaterials, R.layout.wz_adapter_add_material) {
            @Override
            protected void convert(ViewHolder holder, MaterialDetailBean bean, int position) {
                holder.setText(R.id.tv_material_name, bean.MaterialName);
                holder.setText(R.id.tv_material_code, "编码：" + bean.MaterialCode);
                holder.setText(R.id.tv_material_spec, "规格：" + bean.Spec);
                holder.setText(R.id.tv_stock, "库存：" + bean.Amount + bean.Unit);
                AddAndSubtractView stepper = holder.getView(R.id.as_number);
                // Stock is a float and is truncated for the stepper: a stock of 3.5 allows at most
                // 3.
                stepper.setMaxNum((int) bean.Amount);
                stepper.setValue(bean.CheckCount);
                // The count is stored on the bean, so it survives row recycling, and it is the
                // value that confirm reads.
                stepper.setOnNumberUpdateListener(num -> bean.CheckCount = num);
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter closes the loading state on both success and failure.
        showLoading();
        mPresenter.loadMaterialList(mStoreHouseId, mIsWineGift, etSearch.getText().toString().trim());
    }

    private void confirm() {
        ArrayList<MaterialDetailBean> selected = new ArrayList<>();
        for (MaterialDetailBean bean : mMaterials) {
            // Example: rows with counts 0, 2 and 1 return two beans.
            if (bean.CheckCount > 0) {
                selected.add(bean);
            }
        }
        if (selected.isEmpty()) {
            ToastUtil.show("请选择物料数量");
            return;
        }
        // The result is set before detachLastActivity is called, because an Activity result must
        // be set before the page finishes for it to reach the caller.
        setResult(RESULT_OK, new Intent().putExtra("result", selected));
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetMaterialListSuccess(List<MaterialDetailBean> list) {
        // Clears and refills the same list instance the adapter holds, so notifyDataSetChanged is
        // enough to show the new rows.
        mMaterials.clear();
        mMaterials.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
