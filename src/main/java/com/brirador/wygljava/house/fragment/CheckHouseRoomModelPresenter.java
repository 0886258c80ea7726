/*
 * Finishes a house check or a house handover for the room-model screen and reports each outcome to
 * the view. The work goes either through the model's network calls or straight into the local
 * CheckHouseDb. The online methods close the loading indicator inside their callbacks. The offline
 * ones close it first, then do a synchronous database write whose boolean result picks the success
 * or error callback.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.wygljava.house.CheckHouseVisitPresenter;
import com.brirador.wygljava.house.db.CheckHouseDb;

/**
 * 户型图页：到访、完成检查、收房（在线提交或存本地）
 */
public class CheckHouseRoomModelPresenter extends CheckHouseVisitPresenter<CheckHouseRoomModelContract.View> {

    public void completeCheckHouse(int projectId, int batchId, int houseId) {
        getModel().completeCheckHouse(projectId, batchId, houseId, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onCompleteCheckHouseSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
                // On failure the view gets the message and then onCompleteCheckHouseError, the
                // same error callback the offline path uses.
                getView().onCompleteCheckHouseError();
            }
        });
    }

    public void completeCheckHouseOffline(int houseId, String checkTime, int checkState) {
        getView().closeLoading();
        // The literal 1 is passed through as-is alongside checkState.
        if (CheckHouseDb.getInstance().completeCheckHouse(houseId, checkTime, 1, checkState)) {
            getView().onCompleteCheckHouseSuccess();
        } else {
            getView().onCompleteCheckHouseError();
        }
    }

    public void completeReceiveHouseOffline(int houseId, String receiveTime, String receiveFilePath) {
        getView().closeLoading();
        if (CheckHouseDb.getInstance().completeReceiveHouse(houseId, receiveTime, receiveFilePath)) {
            getView().onReceiveHouseSuccess();
        } else {
            // Unlike the check path, a failed offline handover only shows a message and calls no
            // error callback on the view.
            getView().showErrorMsg("缓存收房信息失败");
        }
    }

    public void receiveHouse(int projectId, int batchId, int houseId, long fileId) {
        // Only the ids, the file id and the trailing literal 1 carry values; every other request
        // argument is sent as null, and a failure below only shows the message.
        getModel().receiveHouse(projectId, batchId, houseId, fileId, null, null, null, null, null, null,
                null, null, 1, new HttpObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getView().closeLoading();
                        getView().onReceiveHouseSuccess();
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
    }
}
