/*
 * Loads organizations and starts approval processes through CommonModel, and reports each outcome
 * to the process view.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.OrganizationBean;

import java.util.List;

public class ProcessPresenter extends BasePresenter<ProcessContract.View, CommonModel> implements ProcessContract.Presenter {

    @Override
    public void loadOrganization(String projectCode) {
        getModel().loadOrganization(projectCode, new HttpObserver<List<OrganizationBean>>() {
            @Override
            public void onSuccess(List<OrganizationBean> result) {
                // Neither callback in this method touches the loading indicator.
                getView().onGetOrganizationSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                // Only the message reaches the view; errorCode is dropped.
                getView().showErrorMsg(e.getMessage());
            }
        });
    }

    @Override
    public void loadProcess(String billNo, String title, String projectCode, String bpmName) {
        // The response is taken as Object and discarded, and the view is only told that the
        // process started.
        getModel().loadProcess(billNo, title, projectCode, bpmName, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                getView().onGetProcessSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                // As with loadOrganization, only the message is shown and the error code is
                // dropped.
                getView().showErrorMsg(e.getMessage());
            }
        });
    }
}
