/*
 * Sends the arrive request through WOCommonModel and reports back to the view: both outcomes close
 * the loading indicator the activity opened, then success calls onArriveOrderSuccess and failure
 * shows the error flag and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOArrivePresenter extends BasePresenter<WOArriveContract.View, WOCommonModel> implements WOArriveContract.Presenter {

    @Override
    public void arriveOrder(long id, String remark, String fileGroupId) {
        getModel().arriveOrder(id, remark, fileGroupId, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onArriveOrderSuccess();
            }

            @Override
            public void onFailure(String flag, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(flag, error.getMessage());
            }
        });
    }

}
