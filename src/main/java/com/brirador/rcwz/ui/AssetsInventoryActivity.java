/*
 * Asset version of the stock-take plan list. It gives InventoryPlanActivity its title, the
 * presenter call that loads asset plans, the plan name and department as the text to show, and the
 * detail page together with its extra key.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.bean.AssetsInventoryListBean;

/**
 * 资产盘点计划列表
 */
public class AssetsInventoryActivity extends InventoryPlanActivity<AssetsInventoryListBean> {

    @Override
    protected String getPageTitle() {
        return "资产盘点";
    }

    @Override
    protected void loadPlans() {
        mPresenter.loadAssetsPlans();
    }

    @Override
    protected String getPlanName(AssetsInventoryListBean plan) {
        return plan.PlanName;
    }

    @Override
    protected String getPlanPlace(AssetsInventoryListBean plan) {
        return plan.Department;
    }

    @Override
    protected Class<?> getDetailActivity() {
        return AssetsInventoryDetailActivity.class;
    }

    @Override
    protected String getDetailExtra() {
        return AssetsInventoryDetailActivity.ASSETS_INVENTORY_LIST_BEAN;
    }
}
