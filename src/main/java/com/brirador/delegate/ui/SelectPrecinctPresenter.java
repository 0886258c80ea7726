/*
 * Passes key and wonumber to the model's precinct loader and forwards its result to the view. Both
 * outcomes close the loading indicator first; success delivers the list, and failure shows the
 * error code with the exception message. onFinish tells the view that the request has ended.
 */
package com.brirador.delegate.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.PrecinctBean;

import java.util.List;

public class SelectPrecinctPresenter extends BasePresenter<SelectPrecinctContract.View, DelegateModel> implements SelectPrecinctContract.Presenter {

    @Override
    public void loadPrecinctList(String key, String wonumber) {
        getModel().loadPrecinctList(key, wonumber, new HttpObserver<List<PrecinctBean>>() {
            @Override
            public void onSuccess(List<PrecinctBean> precinctList) {
                getView().closeLoading();
                getView().onLoadPrecinctListSuccess(precinctList);
            }

            @Override
            public void onFailure(String code, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(code, t.getMessage());
            }

            @Override
            public void onFinish() {
                getView().onHttpFinish();
            }
        });
    }
}
