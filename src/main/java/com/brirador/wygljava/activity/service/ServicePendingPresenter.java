/*
 * Forwards the hold, force-close and copy-send actions to CommonModel, passing each call a new
 * observer built by observer(). Both outcomes report back through the attached view.
 */
package com.brirador.wygljava.activity.service;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

/**
 * 暂挂（602030）、强制关单（602031）、抄送（602032）
 */
public class ServicePendingPresenter extends BasePresenter<ServicePendingContract.View, CommonModel> implements ServicePendingContract.Presenter {

    @Override
    public void pendingService(long serviceId, String reason) {
        getModel().pendingService(serviceId, reason, observer());
    }

    @Override
    public void forceCloseService(long serviceId, String reason) {
        getModel().forceCloseService(serviceId, reason, observer());
    }

    @Override
    public void copySendService(long serviceId, String userIds, String reason) {
        getModel().copySendService(serviceId, userIds, reason, observer());
    }

    /**
     * All three actions share this callback, so onPendingSuccess cannot tell which one succeeded.
     * On either outcome the loading indicator is closed before the view gets the result or the
     * error.
     */
    private HttpObserver<Object> observer() {
        return new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onPendingSuccess();
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                getView().closeLoading();
                getView().showErrorMsg(message, throwable.getMessage());
            }
        };
    }
}
