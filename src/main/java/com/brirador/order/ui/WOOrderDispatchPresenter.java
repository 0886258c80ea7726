/*
 * Passes a dispatch request to the shared WOCommonModel and turns the HTTP result into view calls.
 * Both outcomes close the loading indicator before they report. The presenter never shows that
 * indicator itself, so the view is expected to show it before it calls dispatchOrder.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

public class WOOrderDispatchPresenter extends BasePresenter<WOOrderDispatchContract.View, WOCommonModel> implements WOOrderDispatchContract.Presenter {


    @Override
    public void dispatchOrder(long orderId,long workOrderType,String repairsUserCode,String repairsUserName,String repairsReason, Long repairsLimitTime,String etRepairsForOtherReamrk, String groupId, long dispatchOrderUdop,List<UserBean> users) {
        // All ten arguments pass through unchanged; the observer's two callbacks are the only
        // place this presenter touches the view.
        getModel().dispatchOrder(orderId, workOrderType, repairsUserCode, repairsUserName, repairsReason, repairsLimitTime, etRepairsForOtherReamrk,groupId,dispatchOrderUdop,users, new HttpObserver() {

            @Override
            public void onSuccess(Object data) {

                getView().closeLoading();
                getView().onDispatchOrderSuccess();
            }


            @Override
            public void onFailure(String code, Throwable tr) {
                getView().closeLoading();
                // The view gets the server's error code together with the throwable's message.
                getView().showErrorMsg(code, tr.getMessage());
            }
        });
    }
}
