/*
 * Sends a transfer request through the shared work-order model and reports back to the view.
 * Success calls onTransferOrderSuccess, and failure shows the error code and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOTransferPresenter extends BasePresenter<WOTransferContract.View, WOCommonModel> implements WOTransferContract.Presenter {

    @Override
    public void transferOrder(String orderActionName, long orderId, long formUserID, long toOperatorID, String remark) {
        getModel().transferOrder(orderActionName, orderId, formUserID, toOperatorID, remark, new HttpObserver() {
            @Override
            public void onSuccess(Object o) {
                // Both branches close the loading that checkParam opened before the request; the
                // response body is not read.
                getView().closeLoading();
                getView().onTransferOrderSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
