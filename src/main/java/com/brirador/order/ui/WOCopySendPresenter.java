/*
 * Forwards a copy-send request to WOCommonModel and reports the outcome to the view. On success it
 * closes the loading indicator and then calls onCopySendSuccess. On failure it closes the
 * indicator and shows the server code and message. The view opens the indicator before calling, so
 * both paths close it.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

public class WOCopySendPresenter extends BasePresenter<WOCopySendContract.View, WOCommonModel> implements WOCopySendContract.Presenter {


    @Override
    public void copySendOrder(String actionNameEn, long orderId, String des, String groupId, List<UserBean> userList) {
        // The HttpObserver<Object> ignores the reply body; only success or failure matters here.
        getModel().copySendOrder(actionNameEn, orderId, des, groupId, userList, new HttpObserver<Object>() {

            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onCopySendSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
