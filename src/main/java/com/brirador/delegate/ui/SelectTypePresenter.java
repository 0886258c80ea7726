/*
 * Loads a work order's return steps through DelegateModel.loadBackStepList and reports back to the
 * view. Success and failure both close the loading dialog before handing over the list or the
 * error. onFinish separately tells the view to end its refresh state.
 */
package com.brirador.delegate.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.TypeWrapperBean;

import java.util.List;

public class SelectTypePresenter extends BasePresenter<SelectTypeContract.View, DelegateModel> implements SelectTypeContract.Presenter {

    @Override
    public void loadTypeList(String param) {
        // Long.parseLong throws NumberFormatException before any request is sent if param is null
        // or not a decimal number.
        getModel().loadBackStepList(Long.parseLong(param), new HttpObserver<List<TypeWrapperBean>>() {
            @Override
            public void onSuccess(List<TypeWrapperBean> typeList) {
                getView().closeLoading();
                getView().onLoadTypeListSuccess(typeList);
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
