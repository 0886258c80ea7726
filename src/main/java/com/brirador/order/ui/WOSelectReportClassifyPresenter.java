/*
 * Forwards a classification query to the shared work-order model and routes its result back to the
 * view. The list goes to onLoadOrderClassifySuccess, and a failure goes to showErrorMsg with the
 * error code and exception message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.WOClassifyBean;

import java.util.List;

public class WOSelectReportClassifyPresenter extends BasePresenter<WOSelectReportClassifyContract.View, WOCommonModel> implements WOSelectReportClassifyContract.Presenter {

    @Override
    public void loadOrderClassify(long userId, long parentId, int styleId) {
        getModel().loadOrderClassify(userId, parentId, styleId, new HttpObserver<List<WOClassifyBean>>() {
            @Override
            public void onSuccess(List<WOClassifyBean> list) {
                getView().onLoadOrderClassifySuccess(list);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().showErrorMsg(code, e.getMessage());
            }

            @Override
            public void onFinish() {
                // onFinish closes the loading shown before the request and ends the list refresh.
                getView().closeLoading();
                getView().onHttpFinish();
            }
        });

    }
}
