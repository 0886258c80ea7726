/*
 * Forwards the associates submission to WOCommonModel and reports the outcome. On either path it
 * first closes the loading indicator the activity opened before calling in. Success then calls
 * onAddAssociatesSuccess; failure passes the code and the exception message to showErrorMsg.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

import java.util.List;

/**
 * 描述：添加协作人-presenter
 */
public class WOAddAssociatesPresenter extends BasePresenter<WOAddAssociatesContract.View, WOCommonModel> implements WOAddAssociatesContract.Presenter {
    @Override
    public void addAssociates(long orderId, List<Long> userIds, List<String> userNames, List<Float> workTimes) {
        getModel().addAssociates(orderId, userIds, userNames, workTimes, new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onAddAssociatesSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
