/*
 * Forwards both contract requests to the shared WOCommonModel and turns each asynchronous
 * HttpObserver result into View calls. Every outcome first closes the loading indicator, then
 * either delivers the result or shows an error built from the failure flag and message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.work_order.material.WOMaterialApplyBean;
import com.brirador.delegate.bean.work_order.material.WOMaterialItemBean;

import java.util.List;

public class WOAddMaterialReceivePresenter extends BasePresenter<WOAddMaterialReceiveContract.View, WOCommonModel> implements WOAddMaterialReceiveContract.Presenter {

    /**
     * Opens no loading indicator here, yet both callbacks close one, so an indicator shown by the
     * caller before this call is cleared when the request ends.
     */
    @Override
    public void loadDictionary(List<String> dictCodeList) {
        getModel().loadDictionary(dictCodeList, new HttpObserver<List<DictionaryBean>>() {
            @Override
            public void onSuccess(List<DictionaryBean> data) {
                getView().closeLoading();
                getView().onLoadDictionarySuccess(data);
            }

            @Override
            public void onFailure(String flag, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(flag, error.getMessage());
            }
        });
    }

    @Override
    public void applyMaterial(WOMaterialApplyBean applyInfo,List<WOMaterialItemBean> itemList) {
        getModel().applyMaterial(applyInfo,itemList, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                // The Object returned by the apply call is discarded; success alone triggers the
                // callback.
                getView().onApplyMaterialSuccess();
            }

            @Override
            public void onFailure(String flag, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(flag, error.getMessage());
            }
        });
    }

}
