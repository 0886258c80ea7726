/*
 * Reuses the inherited goods-selection screen but overrides showPages to hide tv_tab_list and show
 * only AssetsWarehouseSelectGoodsSearchFragment in fl_content.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseSelectGoodsSearchFragment;

/**
 * 资产仓库选择物品（按分类）；SelectType 0 多选，其他单选。
 * 带回 RESULT_LIST（所选物品）、RESULT_IDS（ID，逗号分隔）、RESULT_NAME
 */
public class AssetsWarehouseSelectGoodsMainActivity extends WarehouseSelectGoodsMainActivity {

    @Override
    protected void showPages() {
        findViewById(R.id.tv_tab_list).setVisibility(View.GONE);
        // Adds the fragment only when fl_content holds none, so a recreated activity that restored
        // its fragment does not get a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new AssetsWarehouseSelectGoodsSearchFragment()).commit();
        }
    }
}
