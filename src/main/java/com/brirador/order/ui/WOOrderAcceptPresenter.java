/*
 * Submits a work-order acceptance through the shared work-order model and reports the outcome to
 * the accept screen. Success only notifies the view. Failure closes the loading state and shows
 * both the server message and the exception message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOOrderAcceptPresenter extends BasePresenter<WOOrderAcceptContract.View, WOCommonModel> implements WOOrderAcceptContract.Presenter {

    /////////////////////////////////////////////////////////////////////////
    // Implements WOOrderAcceptContract.Presenter
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void acceptOrder(long orderId, long actionId, String actionName, long serviceTypeId) {
        getModel().acceptOrder(orderId, actionId, actionName, serviceTypeId, new HttpObserver<Object>(){
            @Override
            public void onSuccess(Object result) {
                // The loading state is not closed on this path; the view's success handler takes
                // over.
                getView().onAcceptOrderSuccess();
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                // The loading state is closed first, so the error message is not shown while the
                // loading state is still open.
                getView().closeLoading();
                getView().showErrorMsg(msg, e.getMessage());
            }
        });
    }
}
