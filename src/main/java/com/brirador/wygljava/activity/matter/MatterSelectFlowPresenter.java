/*
 * Loads flow types through the model, either from the waiting list (250101) or from the handled
 * list (255101), and reports both through the same view callback. Each call gets a fresh observer
 * from observer(), which closes loading and then delivers either the list or the error.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class MatterSelectFlowPresenter extends BasePresenter<MatterSelectFlowContract.View, CommonModel> implements MatterSelectFlowContract.Presenter {

    //250101 待办流程类型
    @Override
    public void waitFlowType(String path, String bpmVersion) {
        getModel().waitFlowType(path, bpmVersion, observer());
    }

    //255101 经办流程类别
    @Override
    public void handleFlowType(String path, String bpmVersion) {
        getModel().handleFlowType(path, bpmVersion, observer());
    }

    /**
     * Both calls use this observer, so the view cannot tell which call a list came from.
     */
    private HttpObserver<List<MatterFlowBean>> observer() {
        return new HttpObserver<List<MatterFlowBean>>() {
            @Override
            public void onSuccess(List<MatterFlowBean> results) {
                getView().closeLoading();
                getView().onGetFlowSuccess(results);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        };
    }
}
