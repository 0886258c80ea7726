/*
 * Sends an abnormal close through WOCommonModel.closedOrDelayOrder, passing the order id, reason
 * and optional file group id. The fixed arguments 2 and null fill the other parameters. Both
 * outcomes close the loading indicator first, then either report success to the view or show the
 * error code and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

/**
 * 工单异常关闭
 */
public class WOClosedPresenter extends BasePresenter<WOClosedContract.View, WOCommonModel> implements WOClosedContract.Presenter {

    @Override
    public void closedOrder(long orderId, String remark, String fileGroupId) {
        getModel().closedOrDelayOrder(orderId, remark, 2, null, fileGroupId, new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onClosedSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
