/*
 * Forwards the plan-list request to the shared CommonModel with its arguments unchanged and turns
 * the HTTP callback into view calls. On success it closes the loading indicator and hands the list
 * to the view; on failure it closes the indicator and shows the error code and the exception
 * message.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class UndertakeInspectPlanPresenter extends BasePresenter<UndertakeInspectPlanContract.View, CommonModel>
        implements UndertakeInspectPlanContract.Presenter {
    @Override
    public void loadUndertakePlanList(long userId, int type, int submitStatus, int scheduleStatus, String scheduleTaskCode, String startDate,
                                      String endDate, int pageIndex, int pageSize) {
        getModel().loadUndertakePlanList(userId, type, submitStatus, scheduleStatus, scheduleTaskCode, startDate, endDate, pageIndex,
                pageSize, new HttpObserver<List<UndertakeListBean>>() {
                    @Override
                    public void onSuccess(List<UndertakeListBean> beans) {
                        if (beans != null && !beans.isEmpty()) {

                        }

                        // Loading is closed before the result is delivered, and the list is passed
                        // on as received, whether it is null, empty or full.
                        getView().closeLoading();
                        getView().onLoadPlanListSuccess(beans);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        // Closing here too ensures the indicator started by loadPlan ends on a
                        // failed request as well.
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
    }
}
