/*
 * Base presenter for screens that confirm a visit to a house. updateVisitState records the visit
 * locally when offline check mode is on and otherwise sends it to the server. Either way it
 * reports the outcome to the VisitCallback passed with each call.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.db.CheckHouseDb;

/**
 * 房间列表与户型图共用：确认到访
 */
public abstract class CheckHouseVisitPresenter<V extends BaseView> extends BasePresenter<V, HouseModel> {

    /**
     * 确认到访：离线时记在本地，在线时提交
     */
    public void updateVisitState(int batchId, int projectId, int houseId, CheckHouseRoomContract.VisitCallback callback) {
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            // Offline, the loading indicator closes before the local write, and the write's
            // boolean decides which callback fires.
            getView().closeLoading();
            if (CheckHouseDb.getInstance().updateVisitTime(batchId, houseId, houseId)) {
                callback.onVisitSuccess();
            } else {
                callback.onVisitFailure("保存到访信息失败");
            }
            return;
        }
        getModel().updateVisitTime(batchId, projectId, houseId, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Online, both outcomes go to the callback; errors are not shown through
                // showErrorMsg.
                getView().closeLoading();
                callback.onVisitSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                callback.onVisitFailure(e.getMessage());
            }
        });
    }
}
