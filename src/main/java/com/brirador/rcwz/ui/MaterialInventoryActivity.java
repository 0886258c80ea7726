/*
 * Fills in InventoryPlanActivity for material plans. Each row is labelled with the plan name and
 * the warehouse name, and a tap opens MaterialInventoryDetailActivity.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.bean.MaterialInventoryListBean;

/**
 * 物料盘点计划列表
 */
public class MaterialInventoryActivity extends InventoryPlanActivity<MaterialInventoryListBean> {

    @Override
    protected String getPageTitle() {
        return "材料盘点";
    }

    @Override
    protected void loadPlans() {
        mPresenter.loadMaterialPlans();
    }

    @Override
    protected String getPlanName(MaterialInventoryListBean plan) {
        return plan.PlanName;
    }

    @Override
    protected String getPlanPlace(MaterialInventoryListBean plan) {
        return plan.StoreHouseName;
    }

    @Override
    protected Class<?> getDetailActivity() {
        return MaterialInventoryDetailActivity.class;
    }

    @Override
    protected String getDetailExtra() {
        // The plan travels under the detail page's constant named ASSETS_INVENTORY_LIST_BEAN.
        return MaterialInventoryDetailActivity.ASSETS_INVENTORY_LIST_BEAN;
    }
}
