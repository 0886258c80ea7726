/*
 * Loads material or asset plan lists through CommonModel and hands either kind to the same view
 * callback through a single observer type.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;

import java.util.List;

/**
 * The view and the observer use a raw List, so both plan kinds share PlanObserver and the element
 * type is left to the view subclass. The unchecked warnings this causes are suppressed for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class InventoryPlanPresenter extends BasePresenter<InventoryPlanContract.View, CommonModel>
        implements InventoryPlanContract.Presenter {

    @Override
    public void loadMaterialPlans() {
        getModel().loadMaterialInventoryPlans(new PlanObserver());
    }

    @Override
    public void loadAssetsPlans() {
        getModel().loadAssetsInventoryPlans(new PlanObserver());
    }

    private class PlanObserver extends HttpObserver<List> {
        @Override
        public void onSuccess(List result) {
            // Closes loading before passing on the list or the error.
            getView().closeLoading();
            getView().onGetPlanListSuccess(result);
        }

        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }
}
