/*
 * Loads the check targets of one house for the item view. In offline mode it reads them from
 * CheckHouseDb at once; otherwise it asks HouseModel for report classes and maps each into a
 * CheckProblemTargetBean. Either way closeLoading runs before the list is delivered, and only the
 * online path can report an error.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.HouseModel;
import com.brirador.wygljava.house.db.CheckHouseDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的检查项（离线时读本地）
 */
public class CheckHouseItemPresenter extends BasePresenter<CheckHouseItemContract.View, HouseModel> {

    public void loadTargetListByBatchId(int batchId, int houseId) {
        // Offline results come straight from the local store, with no request and no failure
        // callback.
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            getView().closeLoading();
            getView().onGetTargetListSuccess(CheckHouseDb.getInstance().getTargetListByBatchId(batchId, houseId));
            return;
        }
        // The request sends checkStage 0, positionId 0 and layerId 1 with the house id; parentId
        // is null and so left out of the body. batchId is not sent, but it is stamped onto each
        // mapped target.
        getModel().getTargetListByBatchId(0, 0, houseId, null, 1, new HttpObserver<List<ReportClassBean>>() {
            @Override
            public void onSuccess(List<ReportClassBean> list) {
                List<CheckProblemTargetBean> targetList = new ArrayList<>();
                for (ReportClassBean bean : list) {
                    CheckProblemTargetBean target = new CheckProblemTargetBean();
                    target.id = (int) bean.id;
                    target.checktargetName = bean.serviceTypename;
                    target.layerId = bean.layerId;
                    target.deilverType = bean.deilverType;
                    target.batchId = batchId;
                    targetList.add(target);
                }
                getView().closeLoading();
                getView().onGetTargetListSuccess(targetList);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
