/*
 * Sends a delay request through WOCommonModel's closedOrDelayOrder and reports the outcome. Both
 * paths close the loading indicator first. Success then calls onDelaySuccess; failure shows the
 * code and the message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

/**
 * 描述：延期申请
 */
public class WOApplyDelayPresenter extends BasePresenter<WOApplyDelayContract.View, WOCommonModel> implements WOApplyDelayContract.Presenter {

    @Override
    public void applyDelayOrder(long orderId, String remark, Integer slaExtDay, String fileGroupId) {
        // The third argument is fixed at 1 for every request made here.
        getModel().closedOrDelayOrder(orderId, remark, 1, slaExtDay, fileGroupId, new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onDelaySuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
