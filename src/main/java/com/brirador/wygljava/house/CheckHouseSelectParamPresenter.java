/*
 * Loads the option lists used when recording a problem. Each call chooses the local CheckHouseDb
 * or the network model by the global offline flag. Offline branches answer synchronously and
 * online branches answer in an HttpObserver callback; both close the loading indicator before
 * handing the list to the view. Online check targets arrive as report classes and are converted by
 * toTargetList, so the view gets CheckProblemTargetBean in either mode.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参数：部位、检查项、常见问题、责任单位、销项人（离线时读本地）
 */
public class CheckHouseSelectParamPresenter extends BasePresenter<CheckHouseSelectParamContract.View, HouseModel> {

    /**
     * Common failure path for the online loads: it closes the loading indicator and shows the code
     * and message; no list callback fires.
     */
    private abstract class ViewObserver<T> extends HttpObserver<T> {
        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }

    /**
     * Read on every call, so a change of mode takes effect on the next load.
     */
    private static boolean isOffline() {
        return LocalManager.getInstance().isCheckHouseOffline();
    }

    /**
     * 检查项即报事分类的一级
     */
    static List<CheckProblemTargetBean> toTargetList(List<ReportClassBean> list, int batchId) {
        // Copies each report class into a target bean tagged with batchId. The id is cast to int,
        // so a value beyond int range would wrap.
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
        return targetList;
    }

    public void loadTargetListByBatchId(int batchId, int deliverType, boolean isReceive, int positionId) {
        if (isOffline()) {
            List<CheckProblemTargetBean> list = new ArrayList<>();
            // Offline targets come from the database with -1 and true as fixed arguments and are
            // then filtered in memory.
            for (CheckProblemTargetBean bean : CheckHouseDb.getInstance().getTarget(batchId, -1, true, positionId)) {
                // Receiving keeps every target, and deliverType -1 means no filter; otherwise only
                // matching deilverType is kept, e.g. deliverType 2 keeps targets with deilverType
                // 2.
                if (isReceive || deliverType == -1 || bean.deilverType == deliverType) {
                    list.add(bean);
                }
            }
            getView().closeLoading();
            getView().onGetTargetListSuccess(list);
            return;
        }
        // The fixed arguments 0, 0, null and 1 surround positionId. batchId is not sent and only
        // tags the converted results.
        getModel().getTargetListByBatchId(0, positionId, 0, null, 1, new ViewObserver<List<ReportClassBean>>() {
            @Override
            public void onSuccess(List<ReportClassBean> list) {
                List<ReportClassBean> filtered = new ArrayList<>();
                for (ReportClassBean bean : list) {
                    // Same filter as the offline branch, applied before conversion.
                    if (isReceive || deliverType == -1 || bean.deilverType == deliverType) {
                        filtered.add(bean);
                    }
                }
                getView().closeLoading();
                getView().onGetTargetListSuccess(toTargetList(filtered, batchId));
            }
        });
    }

    public void loadProblemAttentionList(int targetId, int positionId, int checkStage) {
        if (isOffline()) {
            getView().closeLoading();
            // Offline common problems depend on target and position only; checkStage is used only
            // online.
            getView().onGetProblemAttentionListSuccess(CheckHouseDb.getInstance().getAttentionList(targetId, positionId));
            return;
        }
        getModel().getProblemAttentionList(targetId, positionId, checkStage, new ViewObserver<List<ProblemAttentionBean>>() {
            @Override
            public void onSuccess(List<ProblemAttentionBean> list) {
                getView().closeLoading();
                getView().onGetProblemAttentionListSuccess(list);
            }
        });
    }

    public void loadResponseDepartmentList(int projectId, int unitType, CheckStage checkStage, int houseId, String unitIds,
                                           Integer attentionId, Integer isThird) {
        if (isOffline()) {
            // Offline, the batch comes from the stored room, and an unknown houseId gives batchId
            // -1. projectId, unitType, unitIds and isThird are used only online.
            RoomBean room = CheckHouseDb.getInstance().getRoomById(houseId);
            int batchId = room == null ? -1 : room.batchID;
            getView().closeLoading();
            getView().onGetResponseDepartmentListSuccess(
                    CheckHouseDb.getInstance().getDepartmentList(batchId, checkStage.getStage(), houseId, attentionId));
            return;
        }
        getModel().getResponseDepartmentList(projectId, unitType, checkStage.getStage(), houseId, unitIds, attentionId, isThird,
                new ViewObserver<List<ResponseDepartmentBean>>() {
                    @Override
                    public void onSuccess(List<ResponseDepartmentBean> list) {
                        getView().closeLoading();
                        getView().onGetResponseDepartmentListSuccess(list);
                    }
                });
    }

    public void loadRoomPartList(int houseId, int batchId, int checkStage, int deliverType) {
        if (isOffline()) {
            getView().closeLoading();
            // Same values in both modes, but the database takes them in the order batchId,
            // houseId, deliverType, checkStage.
            getView().onGetRoomPartListSuccess(CheckHouseDb.getInstance().getRoomPartList(batchId, houseId, deliverType, checkStage));
            return;
        }
        getModel().getRoomPartList(houseId, batchId, checkStage, deliverType, new ViewObserver<List<RoomPartBean>>() {
            @Override
            public void onSuccess(List<RoomPartBean> list) {
                getView().closeLoading();
                getView().onGetRoomPartListSuccess(list);
            }
        });
    }

    public void loadRecheckUserList(int batchId) {
        if (isOffline()) {
            // Offline there is no user list: the list holds just the recheck user saved in
            // LocalManager, whatever the batchId.
            CheckUserBean bean = new CheckUserBean();
            bean.userId = LocalManager.getInstance().getReCheckUserId();
            bean.userName = LocalManager.getInstance().getReCheckUserName();
            List<CheckUserBean> list = new ArrayList<>();
            list.add(bean);
            getView().closeLoading();
            getView().onGetRecheckUserListSuccess(list);
            return;
        }
        getModel().getRecheckUserList(batchId, new ViewObserver<List<CheckUserBean>>() {
            @Override
            public void onSuccess(List<CheckUserBean> list) {
                getView().closeLoading();
                getView().onGetRecheckUserListSuccess(list);
            }
        });
    }
}
