/*
 * Presenter that loads the inspection tasks of a room for a user and status, and forwards the list
 * or the error to the task view. It closes the loading indicator in either callback but never
 * opens one itself.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 计划下的巡检任务 203137
 */
public class PRHInspectionTaskPresenter extends BasePresenter<PRHInspectionTaskContract.View, CommonModel> {

    /**
     * taskStatus is passed to the model as a plain int, so the caller must supply the status code
     * the server expects.
     */
    public void loadTaskList(long roomId, long userId, int taskStatus) {
        getModel().loadPRHTaskList(roomId, userId, taskStatus, new HttpObserver<List<PRHTaskBean>>() {
            @Override
            public void onSuccess(List<PRHTaskBean> list) {
                getView().closeLoading();
                getView().onLoadTaskSuccess(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
