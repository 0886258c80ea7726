/*
 * Presenter that forwards the back-order request to WOCommonModel. On either outcome it closes the
 * view's loading state, then reports success or shows the error code and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOBackOrderPresenter extends BasePresenter<WOBackOrderContract.View, WOCommonModel> implements  WOBackOrderContract.Presenter{

    @Override
    public void backOrder(long orderId, long backStepId, String backCause, String attachGroupId) {
        getModel().backOrder(orderId, backStepId, backCause, attachGroupId,
                new HttpObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // closeLoading comes first on both paths because the activity showed
                        // loading before it called backOrder.
                        getView().closeLoading();
                        getView().onBackOrderSuccess();
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable throwable) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, throwable.getMessage());
                    }
                });
    }
}
