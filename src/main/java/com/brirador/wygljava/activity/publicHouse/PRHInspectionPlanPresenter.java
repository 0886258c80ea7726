/*
 * Presenter that asks the shared CommonModel for a plan list and forwards the outcome to the plan
 * list view. Both callbacks close the loading indicator first. On success the list goes to the
 * view unchanged; on failure the view shows the error code together with the exception message.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 巡检计划列表 203136
 */
public class PRHInspectionPlanPresenter extends BasePresenter<PRHInspectionPlanContract.View, CommonModel> {

    /**
     * Opens no loading indicator before the request, although both callbacks close one.
     */
    public void loadPlanList(long houseId, long userId, int planStatus, int cycleType) {
        getModel().loadPRHPlanList(houseId, userId, planStatus, cycleType, new HttpObserver<List<PRHPlanBean>>() {
            @Override
            public void onSuccess(List<PRHPlanBean> list) {
                getView().closeLoading();
                getView().onLoadPlanListSuccess(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
