/*
 * Loads a room's problem data for the detail screen and reports it to the view, by one of two
 * routes. loadProblemList hands the request to the model's network call. loadOfflineInfo builds
 * the bean from CheckHouseDb through a chain of map steps on an io thread: the check state, the
 * floor-plan images, the problem list, and then the stored room row with its saved coordinates,
 * per-plan markers and counts. Each step fills fields that later steps read, so their order
 * matters. Both routes first close the loading state the view opened, then deliver the bean
 * through onGetRoomProblemSuccess or report the error through showErrorMsg.
 */
package com.brirador.wygljava.house;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.house.db.CheckHouseDb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseDetailPresenter extends BasePresenter<CheckHouseDetailContract.View, HouseModel>
        implements CheckHouseDetailContract.Presenter {
    @Override
    public void loadProblemList(int communityId, int batchId, int roomId, int stateType) {
        // Both callbacks close the loading state that the activity's loadProblem opened, before
        // they deliver a result or an error.
        getModel().getRoomProblemList(communityId, batchId, roomId, stateType, new HttpObserver<RoomProblemBean>() {
            @Override
            public void onSuccess(RoomProblemBean roomProblemBean) {
                getView().closeLoading();
                getView().onGetRoomProblemSuccess(roomProblemBean);
            }

            @Override
            public void onFailure(String responseString, Throwable throwable) {
                getView().closeLoading();
                // The network path passes the response text and the throwable's message to the
                // two-argument showErrorMsg.
                getView().showErrorMsg(responseString, throwable.getMessage());
            }
        });
    }

    /**
     * 加载离线信息
     *
     * @param roomId
     */
    @Override
    public void loadOfflineInfo(int communityId, int batchId, int roomId, int stateType) {
        // Emits one empty bean; the map steps below fill it in sequence, each relying on fields
        // set by the steps before it.
        Observable.create(new ObservableOnSubscribe<RoomProblemBean>() {
            @Override
            public void subscribe(ObservableEmitter<RoomProblemBean> e) throws Exception {
                RoomProblemBean roomBean = new RoomProblemBean();
                e.onNext(roomBean);
            }
        }).map(new Function<RoomProblemBean, RoomProblemBean>() {
            @Override
            public RoomProblemBean apply(RoomProblemBean roomProblemBean) throws Exception {
                // The check state for the room comes from the local database, keyed by roomId
                // alone.
                roomProblemBean.checkState = CheckHouseDb.getInstance().getHouseCheckState(roomId);
                LogUtil.d("checkState = " + roomProblemBean.checkState);
                return roomProblemBean;
            }
        }).map(new Function<RoomProblemBean, RoomProblemBean>() {
            @Override
            public RoomProblemBean apply(RoomProblemBean roomBean) throws Exception {
                // Each local image becomes one floor plan, with its file id as layoutImgId and its
                // local path as layoutImgUrl. This step replaces problemXYList, so it must run
                // before the coordinate step, which matches against that list.
                List<FileImageBean> imageList = CheckHouseDb.getInstance().getLocalImage(roomId, batchId);
                roomBean.problemXYList = new ArrayList<>();
                for (FileImageBean image : imageList) {
                    RoomProblemBean.FloorPlanBean floorPlanBean = new RoomProblemBean.FloorPlanBean();
                    floorPlanBean.layoutImgId = image.fileId;
                    floorPlanBean.layoutImgUrl = image.localPath;
                    roomBean.problemXYList.add(floorPlanBean);
                }
                return roomBean;
            }
        }).map(new Function<RoomProblemBean, RoomProblemBean>() {
            @Override
            public RoomProblemBean apply(RoomProblemBean roomBean) throws Exception {
                // The argument order here is batchId then roomId, unlike getLocalImage above.
                roomBean.problemList = CheckHouseDb.getInstance().getLocalHouseProblemList(batchId, roomId);
                return roomBean;
            }
        }).map(new Function<RoomProblemBean, RoomProblemBean>() {
            @Override
            public RoomProblemBean apply(RoomProblemBean roomBean) throws Exception {
                Gson gson = new Gson();
                // Only the first stored row for the house is used; with no row, the saved
                // coordinates and identity fields are skipped.
                List<RoomProblemBean> roomProblemBeanList = CheckHouseDb.getInstance().getRoomInfoByHouseId(roomId);
                if (!roomProblemBeanList.isEmpty()) {
                    RoomProblemBean roomProblemBean = roomProblemBeanList.get(0);
                    String json = roomProblemBean.problemXYListJson;
                    if (!TextUtils.isEmpty(json)) {
                        // Each array element is expected to hold a layoutImgId and a
                        // layoutProblemXy array. Its coordinate summaries are appended to every
                        // plan with the same id; for example, an element with id 7 and two
                        // summaries adds both to plan 7. Elements with no matching plan add
                        // nothing.
                        JsonArray jsonArray = gson.fromJson(json, JsonArray.class);
                        for (JsonElement jsonElement : jsonArray) {
                            for (RoomProblemBean.FloorPlanBean floorPlanBean : roomBean.problemXYList) {
                                if (floorPlanBean.layoutImgId == jsonElement.getAsJsonObject().get("layoutImgId").getAsInt()) {
                                    // Created lazily so that several JSON elements for the same
                                    // plan append to one list.
                                    if (floorPlanBean.layoutProblemXy == null) {
                                        floorPlanBean.layoutProblemXy = new ArrayList<>();
                                    }
                                    JsonArray xyListJsonArray = jsonElement.getAsJsonObject().get("layoutProblemXy").getAsJsonArray();
                                    if (xyListJsonArray != null) {
                                        for (JsonElement xyJsonElement : xyListJsonArray) {
                                            RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean xyBean = gson.fromJson(xyJsonElement, RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean.class);
                                            floorPlanBean.layoutProblemXy.add(xyBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Identity fields come from the stored row, not from the problem list; without
                    // a stored row they keep their default values.
                    roomBean.batchId = roomProblemBean.batchId;
                    roomBean.houseFullName = roomProblemBean.houseFullName;
                    roomBean.houseId = roomProblemBean.houseId;
                    roomBean.checkStateName = roomProblemBean.checkStateName;
                }

                // Adds one more summary to each plan, with problemState 1, holding the point of
                // every local problem whose layoutimgId equals that plan's id. For example,
                // problems at (0.2, 0.3) on plan 7 and (0.5, 0.5) on plan 9 give plan 7's summary
                // just the first point.
                for (RoomProblemBean.FloorPlanBean floorPlanBean : roomBean.problemXYList) {
                    if (floorPlanBean.layoutProblemXy == null) {
                        floorPlanBean.layoutProblemXy = new ArrayList<>();
                    }
                    RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean coordinatesSummaryBean = new RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean();
                    coordinatesSummaryBean.problemState = 1;
                    coordinatesSummaryBean.xyList = new ArrayList<>();
                    floorPlanBean.layoutProblemXy.add(coordinatesSummaryBean);
                    for (CheckProblemBean problemBean : roomBean.problemList) {
                        if (floorPlanBean.layoutImgId == problemBean.layoutimgId) {
                            RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean.CoordinatesBean coordinatesBean = new RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean.CoordinatesBean();
                            coordinatesBean.xnumber = problemBean.xnumber;
                            coordinatesBean.ynumber = problemBean.ynumber;
                            coordinatesSummaryBean.xyList.add(coordinatesBean);
                        }
                    }
                }
                // Counts by problemState: 1 to 3 wait for repair, 4 are repaired, 5 and 7 are
                // closed, and any other state counts only in totalCount. For example, states [1,
                // 3, 4, 7, 6] give total 5, wait 2, repaired 1 and closed 1.
                if (roomBean.problemList != null) {
                    roomBean.totalCount = roomBean.problemList.size();
                    // Counters are reset before counting, so they reflect only this problem list.
                    roomBean.waitRepairCount = 0;
                    roomBean.hasRepairedCount = 0;
                    roomBean.hasclosedCount = 0;
                    for (CheckProblemBean problem : roomBean.problemList) {
                        switch (problem.problemState) {
                            case 1:
                            case 2:
                            case 3:
                                roomBean.waitRepairCount++;
                                break;
                            case 4:
                                roomBean.hasRepairedCount++;
                                break;
                            case 5:
                                roomBean.hasclosedCount++;
                                break;
                            case 7:
                                roomBean.hasclosedCount++;
                                break;
                        }
                    }
                }
                return roomBean;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoomProblemBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RoomProblemBean roomBean) {
                        getView().closeLoading();
                        getView().onGetRoomProblemSuccess(roomBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().closeLoading();
                        // An exception thrown in any map step, such as a database read or a JSON
                        // parse, ends up here and goes to the one-argument showErrorMsg.
                        getView().showErrorMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
