/*
 * Drives the new or edit problem screen against HouseModel and the local CheckHouseDb. Create and
 * edit always go to the server as a field map. The three lookup methods first read LocalManager's
 * offline flag and, when offline, answer synchronously from the database or stored settings. Every
 * network failure goes through ViewObserver.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增 / 编辑问题（离线时暂存本地）
 */
public class CheckHouseNewProblemPresenter extends BasePresenter<CheckHouseNewProblemContract.View, HouseModel> {

    /**
     * Shared failure path for every request in this presenter: it closes loading and shows the
     * error, so subclasses supply only onSuccess.
     */
    private abstract class ViewObserver<T> extends HttpObserver<T> {
        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }

    /**
     * Read on every call, so a change to the offline setting applies to the next load without
     * recreating the presenter.
     */
    private static boolean isOffline() {
        return LocalManager.getInstance().isCheckHouseOffline();
    }

    public void createProblem(int projectId, int batchId, String fileIds, String memo, ProblemCoordinateBean coordinate, int checkStage,
                              int checkType, int houseId, int positionId, String mendUnitIds, int standardProblemId, int targetId,
                              int randomCheckCreate, Integer recheckUserId, String recheckUserName, Integer customId, String customName,
                              String customPhone, String responseUnitIds, String mendEndTime) {
        // Keys use the server's field spelling, which differs from the parameter names: fileIds is
        // sent as checkFileid and positionId as housePositionid.
        Map<String, Object> problem = new HashMap<>();
        problem.put("projectId", projectId);
        problem.put("batchId", batchId);
        problem.put("checkFileid", fileIds);
        problem.put("checkMemo", memo);
        // Without a coordinate, the layout image id and x/y keys are left out of the map entirely
        // rather than put in with null values.
        if (coordinate != null) {
            problem.put("layoutimgId", coordinate.layoutimgId);
            problem.put("xnumber", coordinate.xnumber);
            problem.put("ynumber", coordinate.ynumber);
        }
        problem.put("checkStage", checkStage);
        problem.put("checkType", checkType);
        problem.put("houseId", houseId);
        problem.put("housePositionid", positionId);
        problem.put("mendUnitid", mendUnitIds);
        problem.put("standardProblemid", standardProblemId);
        problem.put("targetId", targetId);
        problem.put("randomcheckCreate", randomCheckCreate);
        // The boxed Integer parameters may be null; HashMap accepts null values, so these keys are
        // then present with null.
        problem.put("recheckUserid", recheckUserId);
        problem.put("recheckUsername", recheckUserName);
        problem.put("customId", customId);
        problem.put("customName", customName);
        problem.put("customPhone", customPhone);
        problem.put("responseUnitid", responseUnitIds);
        problem.put("mendEndTime", mendEndTime);
        // Loading is closed here only on success; on failure ViewObserver closes it.
        getModel().createProblem(problem, new ViewObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onProcessProblemSuccess();
            }
        });
    }

    /**
     * Only the id and the editable fields are sent; stage, house, coordinates, recheck user and
     * customer data are not part of an edit.
     */
    public void editProblem(int id, String memo, int positionId, String mendUnitIds, int standardProblemId, String responseUnitIds) {
        Map<String, Object> problem = new HashMap<>();
        problem.put("id", id);
        problem.put("checkMemo", memo);
        problem.put("housePositionid", positionId);
        problem.put("mendUnitid", mendUnitIds);
        problem.put("standardProblemid", standardProblemId);
        problem.put("responseUnitid", responseUnitIds);
        getModel().editProblem(problem, new ViewObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onEditSuccess();
            }
        });
    }

    public void loadCustomInfo(int houseId, int batchId) {
        if (isOffline()) {
            // Offline, the database result is handed to the view before this method returns, with
            // no network round trip.
            getView().onLoadCustomInfoSuccess(CheckHouseDb.getInstance().getCustomInfo(houseId, batchId));
            return;
        }
        getModel().getHouseCustomInfo(houseId, batchId, new ViewObserver<CustomInfoBean>() {
            @Override
            public void onSuccess(CustomInfoBean bean) {
                getView().onLoadCustomInfoSuccess(bean);
            }
        });
    }

    public void loadDefaultRecheckUser(int batchId, int houseId) {
        if (isOffline()) {
            // Offline, the default recheck user is the one stored in LocalManager, and batchId and
            // houseId are not used.
            CheckUserBean bean = new CheckUserBean();
            bean.userId = LocalManager.getInstance().getReCheckUserId();
            bean.userName = LocalManager.getInstance().getReCheckUserName();
            getView().onGetDefaultRecheckUserSuccess(bean);
            return;
        }
        getModel().getDefaultRecheckUser(batchId, houseId, new ViewObserver<CheckUserBean>() {
            @Override
            public void onSuccess(CheckUserBean bean) {
                getView().onGetDefaultRecheckUserSuccess(bean);
            }
        });
    }

    public void loadResponseDepartmentList(int projectId, int unitType, CheckStage checkStage, int houseId, String unitIds,
                                           Integer attentionId, Integer isThird) {
        if (isOffline()) {
            // The batch id comes from the locally stored room; if the room is not found, -1 is
            // passed. projectId, unitType, unitIds and isThird are ignored offline.
            RoomBean room = CheckHouseDb.getInstance().getRoomById(houseId);
            getView().onGetResponseDepartmentListSuccess(CheckHouseDb.getInstance().getDepartmentList(room == null ? -1 : room.batchID,
                    checkStage.getStage(), houseId, attentionId));
            return;
        }
        // Online, the lookup skips the offline branch and sends all filters; the stage is reduced
        // to its int with getStage in both branches.
        getModel().getResponseDepartmentList(projectId, unitType, checkStage.getStage(), houseId, unitIds, attentionId, isThird,
                new ViewObserver<List<ResponseDepartmentBean>>() {
                    @Override
                    public void onSuccess(List<ResponseDepartmentBean> list) {
                        getView().onGetResponseDepartmentListSuccess(list);
                    }
                });
    }

    /**
     * Writes on the calling thread with no network call, then closes loading and reports the
     * boolean result.
     */
    public void saveProblemToDb(CheckProblemBean bean) {
        boolean success = CheckHouseDb.getInstance().saveProblem(bean);
        getView().closeLoading();
        getView().onSaveResult(success);
    }
}
