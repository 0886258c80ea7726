/*
 * Declares the house-inspection endpoints as Retrofit calls. Each one posts a caller-built
 * RequestBody and returns an RxJava Observable of an HttpResult wrapper. Unlike the apiCode-style
 * services, each method here has its own path under api/checkhouse or api/oauth, and every one
 * sends the serviceType header with the value javaCheckHouse. Most payloads map to beans, but a
 * few come back as untyped JSON trees from Gson or fastjson, and writes that only report an
 * outcome are typed Integer or Object. Requests go out on subscription, so an Observable that is
 * never subscribed sends nothing.
 */
package com.brirador.delegate.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckHouseUnReadBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomModelBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.bean.check_house.SSOBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * In Retrofit's name:value form, this adds a header serviceType with the value javaCheckHouse.
     * The other api services send the same header name with their own values, which is how
     * requests from the three interfaces differ at the header level.
     */
    String SERVICE_TYPE = "serviceType:javaCheckHouse";

    /**
     * Relative path for sign-on. loginSSO appends a fixed srcSys query to it, so any other use of
     * this constant gets no query string.
     */
    String SSO_LOGIN = "api/oauth/sso";

    @Headers({ApiService.SERVICE_TYPE, "ssoLogin:1"})
    @POST(ApiService.SSO_LOGIN + "?srcSys=v8")
    Observable<HttpResult<SSOBean>> loginSSO(@Body RequestBody requestBody, @Header("appClientType") String appClientType, @Header("appId") String appId);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/batch/getBatchListByProjectIdAndPhaseId")
    Observable<HttpResult<List<BatchBean>>> getRandomUserBatchList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/project/getProjectAndPhaseByCheckStage")
    Observable<HttpResult<List<CommunityBean>>> loadRandomUserTotalCommunity(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/batch/getBatchListByBatchId")
    Observable<HttpResult<List<HouseStateBean>>> getChildBatchList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/getBuildingListByProjectId")
    Observable<HttpResult<List<BuildingBean>>> getBuildingList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/project/getProjectByCheckStageAndCheckUser")
    Observable<HttpResult<List<CommunityBean>>> loadCheckUserTotalCommunity(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/batch/getBatchListByProjectIdAndPhaseIdAndCheckUser")
    Observable<HttpResult<List<BatchBean>>> getCheckUserBatchList(@Body RequestBody body);

    /**
     * Room lists arrive wrapped in a single RoomResultBean, not as the bare list that the building
     * query above returns.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/getRoomListByBuildingId")
    Observable<HttpResult<RoomResultBean>> getRoomList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/type/getTargetByBatchId")
    Observable<HttpResult<List<ReportClassBean>>> getTargetListByBatchId(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/standardproblem/getStandardproblemListByTargetId")
    Observable<HttpResult<List<ProblemAttentionBean>>> getProblemAttentionList(@Body RequestBody body);

    /**
     * createProblem and batchCreateProblem differ only in path (add versus addList) and share the
     * Integer payload type. Any difference in body shape is therefore set by the caller.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/add")
    Observable<HttpResult<Integer>> createProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/addList")
    Observable<HttpResult<Integer>> batchCreateProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getCheckResultDetail")
    Observable<HttpResult<CheckProblemBean>> getCheckProblemById(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/editCheckResult")
    Observable<HttpResult<Object>> editProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseId")
    Observable<HttpResult<RoomProblemBean>> getRoomProblemList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/completeCheck")
    Observable<HttpResult<Integer>> completeCheckHouse(@Body RequestBody body);

    /**
     * The mend, randomcheck, updateCheckResult and recheck calls all return an Integer payload and
     * differ only by path. Picking the wrong method sends the body to a different server action
     * with no compile-time error.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/mend")
    Observable<HttpResult<Integer>> processProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/randomcheck")
    Observable<HttpResult<Integer>> randomCheckProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/updateCheckResult")
    Observable<HttpResult<Integer>> updateProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/recheck")
    Observable<HttpResult<Integer>> recheckProblem(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/batch/getHouseStateByBatchId")
    Observable<HttpResult<HouseStateBean>> getHouseStateByBatchId(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/unit/selectUnitByProjectId")
    Observable<HttpResult<List<ResponseDepartmentBean>>> getResponseDepartmentList(@Body RequestBody body);

    /**
     * Returned as a Gson JsonArray with no bean mapping, so callers must read elements themselves.
     * The next call likewise returns a Gson JsonObject.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseIds")
    Observable<HttpResult<JsonArray>> getOfflineProblemList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getDataListByHouseIds")
    Observable<HttpResult<JsonObject>> getOfflinePublicParam(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/unit/selectCheckUserByBatchId")
    Observable<HttpResult<CheckUserBean>> getDefaultRecheckUser(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/unit/selectUserListByBatchId")
    Observable<HttpResult<List<CheckUserBean>>> getRecheckUserList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/getPositionByHouseId")
    Observable<HttpResult<List<RoomPartBean>>> getRoomPartList(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/getLayoutImg")
    Observable<HttpResult<List<RoomModelBean>>> getRoomModelInfo(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/completeTakeHouse")
    Observable<HttpResult<Integer>> receiveHouse(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/batch/getHouseStateByCheckType")
    Observable<HttpResult<HouseStateBean>> getHouseStateByStage(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/house/visitHouse")
    Observable<HttpResult<Object>> updateVisitTime(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getCustomerInfo")
    Observable<HttpResult<CustomInfoBean>> getHouseCustomInfo(@Body RequestBody body);

    /**
     * Typed with fastjson's JSONObject rather than the Gson JsonObject used above. The converter
     * in use must be able to produce this class for the call to parse.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseIdForDown")
    Observable<HttpResult<JSONObject>> getCheckHouseProblemListForDown(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseIdForUser")
    Observable<HttpResult<BuildingProblemBean>> getCheckHouseProblemListForUser(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByBatchIdAndState")
    Observable<HttpResult<BuildingProblemBean>> getBuildingProblemList(@Body RequestBody body);

    /**
     * Like the download call, these two user-scoped house queries return fastjson JSONObject trees
     * and leave the structure to the caller.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getHouseListByUserId")
    Observable<HttpResult<JSONObject>> getHouseListByUserId(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getHouseTreeByUserId")
    Observable<HttpResult<JSONObject>> getHouseTreeByUserId(@Body RequestBody body);

    /**
     * The payload is a list of CheckHouseUnReadBean rather than a single number.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getTodoCheckResultForUser")
    Observable<HttpResult<List<CheckHouseUnReadBean>>> getCheckHouseUnReadCount(@Body RequestBody body);

    /**
     * Batch recheck, lock and unlock declare an Object payload, so no result bean is mapped.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/recheckBatch")
    Observable<HttpResult<Object>> batchRecheck(@Body RequestBody body);

    @Headers({ApiService.SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/lockHouseList")
    Observable<HttpResult<Object>> batchLockRoom(@Body RequestBody body);

    /**
     * This path begins with a slash, so Retrofit resolves it from the host root and drops any path
     * segments of the base URL. Every other path here is resolved relative to the base URL.
     */
    @Headers({ApiService.SERVICE_TYPE})
    @POST("/api/checkhouse/checkresult/unlockHouseList")
    Observable<HttpResult<Object>> batchUnlockRoom(@Body RequestBody body);

}
