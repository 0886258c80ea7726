/*
 * Drives the building and room screens in online and offline modes. Each load method either calls
 * the HouseModel network model or reads CheckHouseDb, then closes the loading indicator and hands
 * the result to the view. Downloading a batch chains a public-parameter request into a
 * problem-list request and stores both locally. saveRoomInfo stores the rooms and batchLocalHouse
 * locks them on the server. The return path gathers local new problems, processes and completed,
 * received and visited houses into one batchCreateProblem request, and batchUnlockHouse unlocks
 * the batch before wiping its local data through deleteLocalProblem.
 */
package com.brirador.wygljava.house;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.wygljava.house.db.CheckHouseDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼栋房间：在线查询，或下载到本地（CheckHouseDb）离线检查后上传
 */
public class CheckHouseRoomPresenter extends CheckHouseVisitPresenter<CheckHouseRoomContract.View> {

    /**
     * Shared failure handling for the network loads: it closes the loading indicator and shows the
     * error code with the exception message, so subclasses only supply onSuccess.
     */
    private abstract class ViewObserver<T> extends HttpObserver<T> {
        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }

    public void loadBuildingList(int projectId, int batchId, int checkStage, int isRandom) {
        getModel().getBuildingList(projectId, batchId, checkStage, isRandom, new ViewObserver<List<BuildingBean>>() {
            @Override
            public void onSuccess(List<BuildingBean> list) {
                getView().closeLoading();
                getView().onGetBuildingSuccess(list);
            }
        });
    }

    /**
     * Offline counterpart of loadBuildingList. It reads the batch's stored buildings
     * synchronously, so the view gets them before this method returns.
     */
    public void loadOfflineBuildingList(Context context, int batchId) {
        getView().closeLoading();
        getView().onGetBuildingSuccess(CheckHouseDb.getInstance().getBuildingByBatchId(batchId));
    }

    public void loadRoomList(int projectId, int batchId, int buildingId, int isRandom) {
        getModel().getRoomList(projectId, batchId, buildingId, isRandom, new ViewObserver<RoomResultBean>() {
            @Override
            public void onSuccess(RoomResultBean bean) {
                getView().closeLoading();
                getView().onGetRoomSuccess(bean);
            }
        });
    }

    public void loadOfflineRoomList(Context context, int batchId, int buildingId) {
        // Wraps the stored rooms in a new RoomResultBean so that online and offline results reach
        // the view through the same onGetRoomSuccess; only houselist is filled.
        RoomResultBean bean = new RoomResultBean();
        bean.houselist = CheckHouseDb.getInstance().getRoomList(batchId, buildingId);
        getView().closeLoading();
        getView().onGetRoomSuccess(bean);
    }

    /**
     * 本地待上传的数量：新增问题、处理过程、完成检查、收房、到访
     */
    public void loadNeedUploadCount(int batchId) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        // Sum of five local lists for the batch; e.g. 3 new problems, 2 processes, no completed or
        // received houses and 1 visit give 6.
        int count = db.getLocalNewProblemList(batchId).size() + db.getLocalProblemProcessList(batchId).size()
                + db.getLocalCompleteHouse(batchId).size() + db.getLocalReceiveHouse(batchId).size()
                + db.getLocalVisitHouseList(batchId).size();
        getView().onGetNeedUploadCountSuccess(count);
    }

    public void loadChildBatchList(int batchId, int checkStage, boolean isOffline) {
        // Offline mode returns the batch list stored under batchId at once; online mode converts
        // each server HouseStateBean into a BatchBean.
        if (isOffline) {
            getView().closeLoading();
            getView().onLoadChildBatchListSuccess(CheckHouseDb.getInstance().getBatchList(batchId));
            return;
        }
        getModel().getChildBatchList(batchId, checkStage, new ViewObserver<List<HouseStateBean>>() {
            @Override
            public void onSuccess(List<HouseStateBean> list) {
                List<BatchBean> batchList = new ArrayList<>();
                for (HouseStateBean state : list) {
                    BatchBean bean = new BatchBean();
                    bean.id = state.id;
                    bean.batchName = state.batchName;
                    bean.checkLeader = state.checkLeader;
                    bean.checkLeaderid = state.checkLeaderid;
                    // parentId and checkStage come from the call arguments, so every child batch
                    // records the batch it was requested under and the stage.
                    bean.parentId = batchId;
                    bean.checkStage = checkStage;
                    batchList.add(bean);
                }
                getView().closeLoading();
                getView().onLoadChildBatchListSuccess(batchList);
            }
        });
    }

    /**
     * 下载公共参数（检查项、单位、报事分类、常见问题、部位、客户）与房间的问题，存入本地
     */
    public void loadOfflinePublicParamAndProblemList(int projectId, int batchId, List<Integer> houseIds, int checkStage) {
        // Uses a plain HttpObserver rather than ViewObserver, so failures of both requests reach
        // onDownloadPublicParamFailure instead of the generic error display.
        getModel().getOfflinePublicParam(projectId, batchId, houseIds, checkStage, new HttpObserver<JsonObject>() {
            @Override
            public void onSuccess(JsonObject param) {
                CheckHouseDb db = CheckHouseDb.getInstance();
                // These five lists are stored under batchId before the problem list is requested,
                // so they are written even if that second request fails.
                db.saveTarget(list(param, "targetList", CheckProblemTargetBean.class), batchId);
                db.saveUnit(list(param, "unitList", ResponseDepartmentBean.class), batchId);
                db.saveReportClass(list(param, "reportClassList", ReportClassBean.class), batchId);
                db.saveAttention(list(param, "attentionList", ProblemAttentionBean.class), batchId);
                db.savePart(list(param, "partList", RoomPartBean.class), batchId);
                Map<Integer, CustomInfoBean> customInfoMap = new HashMap<>();
                // Customer info is keyed by houseId; a later entry with the same houseId replaces
                // an earlier one.
                for (CustomInfoBean custom : list(param, "customList", CustomInfoBean.class)) {
                    customInfoMap.put(custom.houseId, custom);
                }
                // Both unit maps are passed only to the view and are not written to the database.
                Map<Integer, String> checkUnitMap = unitMap(param, "checkUnitList");
                Map<Integer, String> mendUnitMap = unitMap(param, "mendUnitList");
                // The problem list is requested only after the public parameters succeed; db, the
                // three maps and houseIds are captured from the enclosing callback.
                getModel().getOfflineProblemList(batchId, houseIds, checkStage, new HttpObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray array) {
                        // Problems are parsed with fastjson from the text of the Gson array.
                        List<CheckProblemBean> problems = JSON.parseArray(array.toString(), CheckProblemBean.class);
                        List<CheckProblemProgressBean> processList = new ArrayList<>();
                        List<FileImageBean> fileList = new ArrayList<>();
                        // Every problem is tagged with batchId, and the processes nested in each
                        // problem are flattened into one list for saving; a null process list is
                        // skipped.
                        for (CheckProblemBean problem : problems) {
                            problem.batchId = batchId;
                            if (problem.checkresultProcessList != null) {
                                processList.addAll(problem.checkresultProcessList);
                            }
                        }
                        // Each Integer house id is widened to Long to build the List<Long> passed
                        // to deleteProblemDetailInfo.
                        List<Long> houseIdList = new ArrayList<>();
                        for (Integer houseId : houseIds) {
                            houseIdList.add((long) houseId);
                        }
                        // Clears the stored problem details of the downloaded houses before the
                        // new ones are saved; the third argument is an empty list.
                        db.deleteProblemDetailInfo(batchId, houseIdList, new ArrayList<>());
                        // && short-circuits: if saving the problems fails, processes and files are
                        // not saved, and any false result reports the save-failure message.
                        if (db.saveProblemList(problems) && db.saveProcessList(processList) && db.saveFileImage(fileList, batchId)) {
                            getView().closeLoading();
                            getView().onDownloadPublicParamSuccess(houseIds, customInfoMap, checkUnitMap, mendUnitMap);
                        } else {
                            getView().closeLoading();
                            getView().onDownloadPublicParamFailure("保存问题失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().onDownloadPublicParamFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().onDownloadPublicParamFailure(e.getMessage());
            }
        });
    }

    /**
     * Reads the value under key with Gson and re-parses its JSON text with fastjson into beans. A
     * missing or non-array value gives an empty list instead of null, which the saves and the
     * customer loop rely on.
     */
    private static <T> List<T> list(JsonObject param, String key, Class<T> clazz) {
        JsonElement element = param.get(key);
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<>();
        }
        return JSON.parseArray(element.toString(), clazz);
    }

    /**
     * Builds a map from houseId to unitIds from an array of objects. A missing key gives an empty
     * map, a duplicate houseId keeps the last value, and an item lacking either field makes get
     * return null, which then throws.
     */
    private static Map<Integer, String> unitMap(JsonObject param, String key) {
        Map<Integer, String> map = new HashMap<>();
        JsonElement element = param.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonObject object = item.getAsJsonObject();
                map.put(object.get("houseId").getAsInt(), object.get("unitIds").getAsString());
            }
        }
        return map;
    }

    public void saveRoomInfo(Context context, int batchId, List<BuildingBean> buildingList, List<RoomBean> roomList, BatchBean batchBean,
                             List<Integer> houseIds) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        // The batch is saved only if the house information saved first, and the view gets the
        // combined flag.
        boolean success = db.saveHouseInfo(batchId, buildingList, roomList) && db.saveBatch(batchId, batchBean);
        getView().closeLoading();
        getView().onSaveRoomInfoSuccess(success);
    }

    /**
     * 锁定已下载的房间
     */
    public void batchLocalHouse(int batchId, List<Integer> houseIds) {
        // Locks the listed houses of the batch on the server; the view hears only of success, and
        // failures go through ViewObserver.
        getModel().batchLockRoom(batchId, houseIds, new ViewObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onBatchLockHouseSuccess();
            }
        });
    }

    /**
     * 无待上传数据时解锁房间并清除本地数据
     */
    public void batchUnlockHouse(int batchId) {
        // Local data is deleted only after the server confirms the unlock; if the unlock fails,
        // the local records stay and the error is shown.
        getModel().batchUnlockRoom(batchId, new ViewObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                deleteLocalProblem(batchId);
            }
        });
    }

    /**
     * Removes the batch's local problems, processes, problem details, buildings and rooms, then
     * notifies the view; it can also be called directly, without unlocking.
     */
    public void deleteLocalProblem(int batchId) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        db.deleteLocalProblem(batchId);
        db.deleteLocalProcess(batchId);
        db.deleteProblemDetailInfo(batchId);
        db.deleteBuildingAndRoomByBatchId(batchId);
        getView().closeLoading();
        getView().onDeleteLocalProblemSuccess();
    }

    /**
     * 本地新增问题与处理过程（处理过程挂在所属问题上）
     */
    public void getLocalProblemListAndProcessList(int batchId) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        // Copies the list of new problems so that appending the process wrappers does not change
        // the list the database returned.
        List<CheckProblemBean> list = new ArrayList<>(db.getLocalNewProblemList(batchId));
        for (CheckProblemProgressBean process : db.getLocalProblemProcessList(batchId)) {
            // Each local process is wrapped in a stub problem whose id is the owning problem's
            // checkresultId. batchCreateProblem treats id 0 as a new problem and any other id as a
            // process carrier, so this relies on checkresultId being nonzero.
            CheckProblemBean problemBean = new CheckProblemBean();
            problemBean.id = process.checkresultId;
            problemBean.cehckresultProcess = process;
            list.add(problemBean);
        }
        getView().onGetLocalProblemAndProcessSuccess(list);
    }

    /**
     * Splits a list shaped like getLocalProblemListAndProcessList's result back into new problems
     * and processes. It submits them with the batch's completed, received and visited houses in
     * one request.
     */
    public void batchCreateProblem(List<CheckProblemBean> list, int batchId, int checkStage) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        List<CheckProblemBean> problemList = new ArrayList<>();
        List<CheckProblemProgressBean> processList = new ArrayList<>();
        for (CheckProblemBean bean : list) {
            // A bean with id 0 is a new problem, and a nonzero id without a process is dropped.
            // E.g. ids 0, 0 and 17 with a process set give two problems and one process.
            if (bean.id == 0) {
                problemList.add(bean);
            } else if (bean.cehckresultProcess != null) {
                processList.add(bean.cehckresultProcess);
            }
        }
        getModel().batchCreateProblem(problemList, db.getLocalCompleteHouse(batchId), db.getLocalReceiveHouse(batchId),
                db.getLocalVisitHouseList(batchId), batchId, checkStage, processList, new BaseObservable() {
                    @Override
                    public void onResponse(String result, String content) {
                        // Success only calls onBatchCreateProblemSuccess; closeLoading is called
                        // here only on the failure path.
                        getView().onBatchCreateProblemSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // super.onFailure runs first; then the loading indicator is closed and the
                        // message is shown without an error code.
                        super.onFailure(t);
                        getView().closeLoading();
                        getView().showErrorMsg(t.getMessage());
                    }
                });
    }
}
