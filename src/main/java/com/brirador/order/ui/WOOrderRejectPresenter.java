/*
 * Sends a rejection through WOCommonModel and reports back to the view. It closes the loading
 * indicator on both success and failure before calling onRejectOrderSuccess or showErrorMsg.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOOrderRejectPresenter extends BasePresenter<WOOrderRejectContract.View, WOCommonModel> implements WOOrderRejectContract.Presenter {

    @Override
    public void rejectOrder(long orderId, long actionId, String actionEnName, String fileGroupId, String opinion) {
        // The response body is typed Object and never read; only whether the call succeeded
        // matters.
        getModel().rejectOrder(orderId, actionId, actionEnName, fileGroupId, opinion, new HttpObserver<Object>(){

            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onRejectOrderSuccess();
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

        });
    }

}
