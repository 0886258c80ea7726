/*
 * Loads a dictionary by code through the model and routes the reply to the view. On success or
 * failure the loading indicator is closed first, and then either the bean or the error code and
 * message is passed on. onFinish tells the view that the request has ended.
 */
package com.brirador.delegate.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DictionaryBean;

public class SelectDictionaryPresenter extends BasePresenter<SelectDictionaryContract.View, DelegateModel> implements SelectDictionaryContract.Presenter {

    @Override
    public void loadDictionary(String code) {
        getModel().loadDictionary(code, new HttpObserver<DictionaryBean>() {
            @Override
            public void onSuccess(DictionaryBean dictionaryBean) {
                getView().closeLoading();
                getView().onLoadDictionarySuccess(dictionaryBean);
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
