/*
 * Sends a follow-up to WOCommonModel and maps the HTTP result to the view. Both outcomes close
 * loading first, and the caller shows it before calling this. A success triggers
 * onFollowUpSuccess, and a failure shows the error code and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOOrderFollowUpPresenter extends BasePresenter<WOOrderFollowUpContract.View, WOCommonModel> implements WOOrderFollowUpContract.Presenter {


    @Override
    public void followUpOrder(long orderId, int followUpType, String followUpTypeReason,String followUpId) {
        // followUpId may be null when no photos were uploaded; it is passed on unchanged.
        getModel().followUpOrder(orderId, followUpType, followUpTypeReason,followUpId, new HttpObserver() {

            @Override
            public void onSuccess(Object data) {

                getView().closeLoading();
                getView().onFollowUpSuccess();
            }


            @Override
            public void onFailure(String code, Throwable tr) {
                getView().closeLoading();
                getView().showErrorMsg(code, tr.getMessage());
            }
        });
    }
}
