/*
 * Presenter that passes the charge request to WOCommonModel and relays the WOChargeBean result to
 * the view. Success and failure both close the loading state first, because the activity shows it
 * before calling orderPayment.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.WOChargeBean;

public class WOChargePresenter extends BasePresenter<WOChargeContract.View, WOCommonModel> implements WOChargeContract.Presenter {

    @Override
    public void orderPayment(long orderId, String laborCosted, String materialsCosted, String otherCosted, int paymentType, String paymentRemark) {
        getModel().orderPayment(orderId, laborCosted, materialsCosted, otherCosted, paymentType, paymentRemark,
                new HttpObserver<WOChargeBean>() {
                    @Override
                    public void onSuccess(WOChargeBean data) {
                        getView().closeLoading();
                        getView().showChargeSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable throwable) {
                        // Failures are also logged with their error code and message before they
                        // are shown to the user.
                        LogUtil.d("errorCode:" + errorCode + " throwable:" + throwable.getMessage());
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, throwable.getMessage());
                    }
                });
    }
}
