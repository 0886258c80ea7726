/*
 * Pairs the plan list screen with its presenter: one load call for material plans and one for
 * asset plans, with the list handed to the view, typed by T.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;

import java.util.List;

/**
 * 盘点计划列表（物料盘点、资产盘点）
 */
public class InventoryPlanContract {

    public interface View<T> extends BaseView {
        void onGetPlanListSuccess(List<T> list);
    }

    public interface Presenter {
        void loadMaterialPlans();

        void loadAssetsPlans();
    }
}
