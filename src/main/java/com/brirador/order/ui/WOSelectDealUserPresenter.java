/*
 * Asks the shared model for the users bound to an order action's flow and reports back to the
 * view. Success hands over the list, failure shows the error code and message, and onFinish closes
 * the loading indicator and ends the pull-to-refresh.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

public class WOSelectDealUserPresenter extends BasePresenter<WOSelectDealUserContract.View, WOCommonModel>
        implements WOSelectDealUserContract.Presenter {

    @Override
    public void loadFlowBindUser(long precinctId, long orderId, long actionId) {
        getModel().loadOrderFlowBindUser(precinctId, orderId, actionId, new HttpObserver<List<UserBean>>() {
            @Override
            public void onSuccess(List<UserBean> data) {
                getView().onLoadFlowBindUserSuccess(data);
            }

            @Override
            public void onFailure(String errCode, Throwable throwable) {
                getView().showErrorMsg(errCode, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                // Both calls are needed: closeLoading pairs with showLoading, and onHttpFinish
                // resets the refresh header.
                getView().closeLoading();
                getView().onHttpFinish();
            }
        });
    }
}
