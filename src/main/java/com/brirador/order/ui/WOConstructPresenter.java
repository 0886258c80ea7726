/*
 * Sends a construction submission through WOCommonModel and reports the outcome to the view. Both
 * callbacks close the loading indicator, so the caller is left to open it before calling
 * constructOrder.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOConstructPresenter extends BasePresenter<WOConstructContract.View, WOCommonModel>
        implements WOConstructContract.Presenter{


    @Override
    public void constructOrder(long orderId, String content, String picIds) {
        getModel().constructOrder(orderId, content, picIds, new HttpObserver() {
            @Override
            public void onSuccess(Object object) {
                getView().closeLoading();

                getView().onConstructOrderSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();

                // The failure code and the throwable's message go to the view's error display.
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
