/*
 * Sends the completion request through WOCommonModel and reports the outcome back to the view.
 * Both outcomes close the loader the activity showed before calling.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOOrderCompletionPresenter extends BasePresenter<WOOrderCompletionContract.View, WOCommonModel>
        implements WOOrderCompletionContract.Presenter {
    @Override
    public void completeOrder(long orderId, long actionId, String actionNameEn, long classifyId, String beforeFileGroupId,
                              String afterFileGroupId, String sureFileGroupId, String remark, float servicePayAmount) {
        // The response data is ignored on success, which only signals the view. On failure, the
        // error code and the cause's message go to showErrorMsg.
        getModel().completeOrder(orderId, actionId, actionNameEn, classifyId, beforeFileGroupId, afterFileGroupId,
                sureFileGroupId, remark, servicePayAmount, new HttpObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().closeLoading();
                        getView().onCompleteOrderSuccess();
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable msg) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, msg.getMessage());
                    }
                });
    }
}
