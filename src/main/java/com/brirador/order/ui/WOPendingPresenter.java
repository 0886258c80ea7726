/*
 * Submits a hold request through WOCommonModel and passes the result to the view. Each callback
 * first closes the loading indicator that WOPendingActivity opens before calling pendingOrder. It
 * then reports either success or the failure code and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOPendingPresenter extends BasePresenter<WOPendingContract.View, WOCommonModel>
        implements WOPendingContract.Presenter {

    @Override
    public void pendingOrder(long orderId, String remark) {
        getModel().pendingOrder(orderId, remark, new HttpObserver() {
            @Override
            public void onSuccess(Object object) {
                getView().closeLoading();

                getView().onPendingOrderSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();

                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
