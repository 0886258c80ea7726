/*
 * Presenter that loads the inspection items of one device within a plan and forwards them to the
 * detail view. Both callbacks close the loading indicator first; success passes the list through
 * unchanged, and failure shows the error code with the exception message.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 任务的巡检项 203138
 */
public class PRHInspectionTaskDetailPresenter extends BasePresenter<PRHInspectionTaskDetailContract.View, CommonModel> {

    /**
     * Both IDs go to the model unchanged, and no loading indicator is opened here.
     */
    public void loadTaskDetailList(long planId, long equipId) {
        getModel().loadPRHTaskDetailList(planId, equipId, new HttpObserver<List<PRHTaskDetailBean>>() {
            @Override
            public void onSuccess(List<PRHTaskDetailBean> list) {
                getView().closeLoading();
                getView().onLoadTaskDetailSuccess(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
