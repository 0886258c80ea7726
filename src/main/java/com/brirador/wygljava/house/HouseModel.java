/*
 * Client for the house-check HTTP API. Each public method packs its arguments into a key-value map
 * with params, turns that map into a JSON request body with body, picks an ApiService endpoint and
 * passes the observable to call. call applies RxHelper's transformer and subscribes the caller's
 * observer, so results arrive only through that observer and are never returned. The ApiService
 * proxy is the only shared state, and the methods need no call order. ssoLogin alone sends a
 * form-encoded body, some methods choose between two endpoints from a flag, and optional boxed
 * arguments drop out of the body when null.
 */
package com.brirador.wygljava.house;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.api.ApiService;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.bean.check_house.SSOBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 验房接口（javaCheckHouse，见 ApiService）
 */
public class HouseModel implements IMvpModel {

    /**
     * Built once per model from the Retrofit instance held by RetrofitHelper; it is the only state
     * the model keeps, so every request method below uses it.
     */
    private final ApiService mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiService.class);

    /**
     * Serializes the map with Gson into a JSON body marked UTF-8; for example params("batchId", 5,
     * "houseName", null) becomes {"batchId":5}. A new Gson is created on each call.
     */
    private static RequestBody body(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }

    /**
     * Reads the arguments as key, value pairs, and each key at an even index must be a String or
     * the cast throws ClassCastException. A pair whose value is null is left out, so the server
     * sees the key missing rather than set to null.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // The i + 1 bound stops at a key that has no value: with five arguments, pairs 0-1 and 2-3
        // are stored and the fifth is ignored. A key given twice keeps its last non-null value,
        // because HashMap.put replaces the earlier one.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * The observer is a raw Observer, so callers can pass an observer of any result type; the
     * unchecked warning from subscribing it is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static <T> void call(Observable<HttpResult<T>> observable, Observer observer) {
        // Every request goes through RxHelper.transformer() before subscribing, so whatever that
        // transformer does to results and threads applies to all methods here; with Retrofit's
        // RxJava adapter the network call starts on subscribe.
        observable.compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 单点登录，token 由 LocalStoreSingleton 生成；返回的 token 与用户由拦截器缓存
     */
    public void ssoLogin(Observer observer) {
        // The body is the literal text token=<sso token>, with no URL encoding applied here.
        String token = "token=" + LocalStoreSingleton.getInstance().getSSOToken();
        Observable<HttpResult<SSOBean>> observable = mApiService.loginSSO(
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), token), "mb", "YOUR_SSO_APP_KEY");
        call(observable, observer);
    }

    public void loadCommunityList(int checkStage, boolean isRandomCheck, Observer observer) {
        // Both endpoints get the same body; isRandomCheck alone chooses between the random-check
        // and the check-user community list.
        RequestBody body = body(params("checkStage", checkStage));
        Observable<HttpResult<List<CommunityBean>>> observable = isRandomCheck
                ? mApiService.loadRandomUserTotalCommunity(body) : mApiService.loadCheckUserTotalCommunity(body);
        call(observable, observer);
    }

    /**
     * phaseId, checkType and isRandom are optional, and a null one is left out of the body.
     */
    public void getBatchList(int checkStage, int projectId, Integer phaseId, Integer checkType, Integer isRandom, Observer observer) {
        RequestBody body = body(params("checkStage", checkStage, "projectId", projectId, "projectPhaseId", phaseId,
                "checkType", checkType, "isRandom", isRandom));
        // Any non-null isRandom, 0 included, picks the random-user endpoint and is also sent in
        // the body; only null picks the check-user endpoint.
        Observable<HttpResult<List<BatchBean>>> observable = isRandom != null
                ? mApiService.getRandomUserBatchList(body) : mApiService.getCheckUserBatchList(body);
        call(observable, observer);
    }

    public void getChildBatchList(int batchId, int checkStage, Observer observer) {
        call(mApiService.getChildBatchList(body(params("batchId", batchId, "checkStage", checkStage))), observer);
    }

    public void getHouseStateByBatchId(int batchId, Observer observer) {
        call(mApiService.getHouseStateByBatchId(body(params("batchId", batchId))), observer);
    }

    /**
     * Unlike getBatchList, isRandom here is a plain int, so it is always sent and does not choose
     * the endpoint.
     */
    public void getBuildingList(int projectId, int batchId, int checkStage, int isRandom, Observer observer) {
        Observable<HttpResult<List<BuildingBean>>> observable = mApiService.getBuildingList(body(params("projectId", projectId,
                "batchId", batchId, "checkStage", checkStage, "isRandom", isRandom)));
        call(observable, observer);
    }

    public void getRoomList(int projectId, int batchId, int buildingId, int isRandom, Observer observer) {
        Observable<HttpResult<RoomResultBean>> observable = mApiService.getRoomList(body(params("projectId", projectId,
                "batchId", batchId, "buildingId", buildingId, "isRandom", isRandom)));
        call(observable, observer);
    }

    public void updateVisitTime(int batchId, int projectId, int houseId, Observer observer) {
        call(mApiService.updateVisitTime(body(params("batchId", batchId, "projectId", projectId, "houseId", houseId))), observer);
    }

    /**
     * houseIds is serialized as a JSON array; a null list drops the key.
     */
    public void batchLockRoom(int batchId, List<Integer> houseIds, Observer observer) {
        call(mApiService.batchLockRoom(body(params("batchId", batchId, "houseIds", houseIds))), observer);
    }

    public void batchUnlockRoom(int batchId, Observer observer) {
        call(mApiService.batchUnlockRoom(body(params("batchId", batchId))), observer);
    }

    /**
     * The data comes back as a raw Gson JsonObject for the caller to parse.
     */
    public void getOfflinePublicParam(int projectId, int batchId, List<Integer> houseIds, int checkStage, Observer observer) {
        Observable<HttpResult<JsonObject>> observable = mApiService.getOfflinePublicParam(body(params("projectId", projectId,
                "batchId", batchId, "houseIds", houseIds, "checkStage", checkStage)));
        call(observable, observer);
    }

    /**
     * Same body shape as getOfflinePublicParam without projectId, and the data comes back as a raw
     * Gson JsonArray.
     */
    public void getOfflineProblemList(int batchId, List<Integer> houseIds, int checkStage, Observer observer) {
        Observable<HttpResult<JsonArray>> observable = mApiService.getOfflineProblemList(body(params("batchId", batchId,
                "houseIds", houseIds, "checkStage", checkStage)));
        call(observable, observer);
    }

    /**
     * The argument names differ from the keys sent: communityId goes as projectId, roomId as
     * houseId and stateType as problemState.
     */
    public void getRoomProblemList(int communityId, int batchId, int roomId, int stateType, Observer observer) {
        Observable<HttpResult<RoomProblemBean>> observable = mApiService.getRoomProblemList(body(params("projectId", communityId,
                "batchId", batchId, "houseId", roomId, "problemState", stateType)));
        call(observable, observer);
    }

    /**
     * Paged query: pageNum and pageSize are always sent, while a null houseName or source drops
     * that filter from the body.
     */
    public void getBuildingProblemList(int projectId, int batchId, int stateType, int checkStage, String houseName, String source,
                                       int pageNum, int pageSize, Observer observer) {
        Observable<HttpResult<BuildingProblemBean>> observable = mApiService.getBuildingProblemList(body(params("projectId", projectId,
                "batchId", batchId, "problemState", stateType, "checkStage", checkStage, "houseName", houseName, "source", source,
                "pageNum", pageNum, "pageSize", pageSize)));
        call(observable, observer);
    }

    /**
     * Same body as getBuildingProblemList minus projectId and batchId, with the same result type.
     */
    public void getCheckHouseProblemListForUser(int stateType, int checkStage, String houseName, String source, int pageNum, int pageSize,
                                                Observer observer) {
        Observable<HttpResult<BuildingProblemBean>> observable = mApiService.getCheckHouseProblemListForUser(body(params(
                "problemState", stateType, "checkStage", checkStage, "houseName", houseName, "source", source,
                "pageNum", pageNum, "pageSize", pageSize)));
        call(observable, observer);
    }

    /**
     * The result here is a fastjson JSONObject, not the Gson types of the offline calls above, and
     * the house ids are longs.
     */
    public void getCheckHouseProblemListForDown(int checkStage, List<Long> houseIds, Observer observer) {
        Observable<HttpResult<JSONObject>> observable = mApiService.getCheckHouseProblemListForDown(body(params("checkStage", checkStage,
                "houseIds", houseIds)));
        call(observable, observer);
    }

    /**
     * searchKey is sent under houseName, so passing null drops the search filter.
     */
    public void getHouseTreeByUserId(int checkStage, String searchKey, Observer observer) {
        call(mApiService.getHouseTreeByUserId(body(params("checkStage", checkStage, "houseName", searchKey))), observer);
    }

    /**
     * Same body as getHouseTreeByUserId; only the endpoint and result differ.
     */
    public void getHouseListByUserId(int checkStage, String searchKey, Observer observer) {
        call(mApiService.getHouseListByUserId(body(params("checkStage", checkStage, "houseName", searchKey))), observer);
    }

    public void getCheckProblemById(int problemId, Observer observer) {
        Observable<HttpResult<CheckProblemBean>> observable = mApiService.getCheckProblemById(body(params("id", problemId)));
        call(observable, observer);
    }

    /**
     * The caller builds the whole body and the map goes to Gson as given; createProblem and
     * editProblem differ only in endpoint.
     */
    public void createProblem(Map<String, Object> problem, Observer observer) {
        call(mApiService.createProblem(body(problem)), observer);
    }

    public void editProblem(Map<String, Object> problem, Observer observer) {
        call(mApiService.editProblem(body(problem)), observer);
    }

    /**
     * 上传离线新增问题及处理过程
     */
    public void batchCreateProblem(List<CheckProblemBean> problemList, int batchId, int checkStage, Observer observer) {
        // Sends new problems only; the overload below posts to the same endpoint with the house
        // lists and process records added.
        call(mApiService.batchCreateProblem(body(params("batchId", batchId, "checkStage", checkStage, "problemList", problemList))), observer);
    }

    /**
     * 上传离线问题、完成检查房间、收房房间、到访房间
     */
    public void batchCreateProblem(List<CheckProblemBean> problemList, List<?> completeHouseList, List<?> receiveHouseList,
                                   List<?> visitHouseList, int batchId, int checkStage, List<?> processList, BaseObservable observer) {
        // Any null list is left out of the body, so an upload with no completed houses carries no
        // completeHouseList key at all.
        call(mApiService.batchCreateProblem(body(params("batchId", batchId, "checkStage", checkStage, "problemList", problemList,
                "completeHouseList", completeHouseList, "receiveHouseList", receiveHouseList, "visitHouseList", visitHouseList,
                "processList", processList))), observer);
    }

    /**
     * processProblem, recheckProblem and randomCheckProblem build the same body and differ only in
     * endpoint; memo is sent as processMemo and fileIds as processFileid, and each is dropped when
     * null.
     */
    public void processProblem(int problemId, String memo, String fileIds, int result, Observer observer) {
        call(mApiService.processProblem(body(params("id", problemId, "processMemo", memo, "processFileid", fileIds,
                "processResult", result))), observer);
    }

    public void recheckProblem(int problemId, String memo, String fileIds, int result, Observer observer) {
        call(mApiService.recheckProblem(body(params("id", problemId, "processMemo", memo, "processFileid", fileIds,
                "processResult", result))), observer);
    }

    public void randomCheckProblem(int problemId, String memo, String fileIds, int result, Observer observer) {
        call(mApiService.randomCheckProblem(body(params("id", problemId, "processMemo", memo, "processFileid", fileIds,
                "processResult", result))), observer);
    }

    /**
     * One request carries the same result for every id in the list; the problem-list presenter
     * passes 1 here.
     */
    public void batchRecheck(List<Integer> problemIds, int result, Observer observer) {
        call(mApiService.batchRecheck(body(params("ids", problemIds, "processResult", result))), observer);
    }

    /**
     * The records go under processList; the problem-list presenter deletes its local copies only
     * after this call succeeds.
     */
    public void updateProblem(List<?> processList, Observer observer) {
        call(mApiService.updateProblem(body(params("processList", processList))), observer);
    }

    public void completeCheckHouse(int projectId, int batchId, int houseId, Observer observer) {
        call(mApiService.completeCheckHouse(body(params("projectId", projectId, "batchId", batchId, "houseId", houseId))), observer);
    }

    /**
     * The boxed arguments are optional: each null meter photo, reading, date or feedback is left
     * out, so a house with no gas meter sends neither naturalGasMeterPic nor
     * naturalGasMeterNumber. The three ids and receiveState are always sent.
     */
    public void receiveHouse(int projectId, int batchId, int houseId, Long houseCheckPic, Long electricMeterPic,
                             Double electricMeterNumber, Long waterMeterPic, Double waterMeterNumber, Long naturalGasMeterPic,
                             Double naturalGasMeterNumber, String receiveDate, String receiveFeedback, int receiveState, Observer observer) {
        call(mApiService.receiveHouse(body(params("projectId", projectId, "batchId", batchId, "houseId", houseId,
                "houseCheckPic", houseCheckPic, "electricMeterPic", electricMeterPic, "electricMeterNumber", electricMeterNumber,
                "waterMeterPic", waterMeterPic, "waterMeterNumber", waterMeterNumber, "naturalGasMeterPic", naturalGasMeterPic,
                "naturalGasMeterNumber", naturalGasMeterNumber, "receiveDate", receiveDate, "receiveFeedback", receiveFeedback,
                "receiveState", receiveState))), observer);
    }

    public void getHouseCustomInfo(int houseId, int batchId, Observer observer) {
        Observable<HttpResult<CustomInfoBean>> observable = mApiService.getHouseCustomInfo(body(params("houseId", houseId, "batchId", batchId)));
        call(observable, observer);
    }

    /**
     * houseId is a long here; parentId and layerId are dropped when null, which is how the item
     * presenter leaves out parentId while sending layerId 1.
     */
    public void getTargetListByBatchId(int checkStage, int positionId, long houseId, Long parentId, Integer layerId, Observer observer) {
        Observable<HttpResult<List<ReportClassBean>>> observable = mApiService.getTargetListByBatchId(body(params("checkStage", checkStage,
                "positionId", positionId, "houseId", houseId, "parentId", parentId, "layerId", layerId)));
        call(observable, observer);
    }

    public void getProblemAttentionList(int targetId, int positionId, int checkStage, Observer observer) {
        Observable<HttpResult<List<ProblemAttentionBean>>> observable = mApiService.getProblemAttentionList(body(params("targetId", targetId,
                "positionId", positionId, "checkStage", checkStage)));
        call(observable, observer);
    }

    /**
     * attentionId is sent under the key standardProblemid; a null unitIds, attentionId or isThird
     * is left out.
     */
    public void getResponseDepartmentList(int projectId, int unitType, int checkStage, int houseId, String unitIds, Integer attentionId,
                                          Integer isThird, Observer observer) {
        Observable<HttpResult<List<ResponseDepartmentBean>>> observable = mApiService.getResponseDepartmentList(body(params(
                "projectId", projectId, "unitType", unitType, "checkStage", checkStage, "houseId", houseId, "unitIds", unitIds,
                "standardProblemid", attentionId, "isThird", isThird)));
        call(observable, observer);
    }

    public void getDefaultRecheckUser(int batchId, int houseId, Observer observer) {
        Observable<HttpResult<CheckUserBean>> observable = mApiService.getDefaultRecheckUser(body(params("batchId", batchId, "houseId", houseId)));
        call(observable, observer);
    }

    public void getRecheckUserList(int batchId, Observer observer) {
        Observable<HttpResult<List<CheckUserBean>>> observable = mApiService.getRecheckUserList(body(params("batchId", batchId)));
        call(observable, observer);
    }

    /**
     * deliverType is sent under the key deilverType.
     */
    public void getRoomPartList(int houseId, int batchId, int checkStage, int deliverType, Observer observer) {
        Observable<HttpResult<List<RoomPartBean>>> observable = mApiService.getRoomPartList(body(params("houseId", houseId,
                "batchId", batchId, "checkStage", checkStage, "deilverType", deliverType)));
        call(observable, observer);
    }

    public void getHouseStateByStage(int checkStage, int projectId, Observer observer) {
        Observable<HttpResult<HouseStateBean>> observable = mApiService.getHouseStateByStage(body(params("checkStage", checkStage,
                "projectId", projectId)));
        call(observable, observer);
    }
}
