/*
 * Passes the task-list query and the task action to the CommonModel from getModel(), each with an
 * HttpObserver that reports back to the view. Both observers send failures to showErrorMsg with
 * the error code and the throwable's message, and both call onHttpFinish from onFinish.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class EquipNeedTakeOnlinePresenter extends BasePresenter<EquipNeedTakeOnlineContract.View, CommonModel>
        implements EquipNeedTakeOnlineContract.Presenter {

    @Override
    public void loadNeedTakeTaskList(long houseId, long taskUserId, String taskName, int receiveState, int inspectStatus,
                                     String taskDate, String location, int cycleType, int pageIndex, int pageSize) {
        // All ten filter and paging arguments are passed through unchanged; pageIndex and pageSize
        // are not checked here.
        getModel().loadNeedTakeTaskList(houseId, taskUserId, taskName, receiveState, inspectStatus, taskDate, location,
                cycleType, pageIndex, pageSize, new HttpObserver<List<InspectTaskE>>() {
                    @Override
                    public void onSuccess(List<InspectTaskE> list) {
                        getView().onLoadTakeTaskSuccess(list);
                    }

                    @Override
                    public void onFailure(String errCode, Throwable throwable) {
                        getView().showErrorMsg(errCode, throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        getView().onHttpFinish();
                    }
                });
    }

    @Override
    public void doTaskAction(long taskUserId, final List<Long> ids) {
        // The server's response object is ignored. On success the view gets back the ids list it
        // was called with, which the anonymous observer captures, so ids is final.
        getModel().doTaskAction(taskUserId, ids, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().onDoTaskActionSuccess(ids);
            }

            @Override
            public void onFailure(String errCode, Throwable throwable) {
                getView().showErrorMsg(errCode, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                getView().onHttpFinish();
            }
        });
    }
}
