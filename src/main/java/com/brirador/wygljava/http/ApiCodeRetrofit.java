/*
 * Sends requests for many unrelated features (house visits, quality checks, inspections, meetings,
 * service orders, file ids, payments) through one Retrofit service interface, each with a JSON
 * body. Every public method fills a fresh HashMap with its arguments under fixed key names and
 * adds an NWCode entry whose value differs per operation. It then turns the map into a JSON
 * RequestBody with getBody and returns the Observable from the matching ApiCodeService method
 * unchanged. Several methods share one service method and differ only in NWCode and keys. Apart
 * from the lazily built singleton and its service proxy, nothing is kept between calls.
 */
package com.brirador.wygljava.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.RequestCodeResult;
import com.brirador.delegate.bean.V8ApplyFileIdBean;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.wygljava.activity.matter.MatterFlowBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskResultBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.FitmentInspectInOutBean;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.matter.DraftBoxBean;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityTaskReportE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.mvpmodule.bean.ConferenceCountBean;
import com.brirador.wygljava.mvpmodule.bean.ConferenceListBean;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;
import com.brirador.wygljava.mvpmodule.bean.ServiceCopyBean;
import com.brirador.wygljava.mvpmodule.bean.ServiceFlowBean;
import com.brirador.wygljava.pm.bean.ReservoirBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Obtain it only through getInstance, since the constructor is private; every caller then shares
 * one service proxy.
 */
public class ApiCodeRetrofit {
    /**
     * Built once in the constructor from the shared RetrofitHelper instance, so the base URL,
     * client and converters come from that helper's Retrofit setup, not from this class.
     */
    private ApiCodeService mApiService;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiCodeRetrofit mInstance;

    /**
     * Key name that every request map carries; its value (an operation code such as "6801" or
     * "OA_MEETING_addMeetingAttendance") is what tells requests apart, even when they reach the
     * same service method.
     */
    private static final String NWCode = "NWCode";

    private ApiCodeRetrofit() {
        // Retrofit's create returns a runtime implementation of the ApiCodeService interface.
        // Building it here means it happens once per process, not once per request.
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiCodeService.class);
    }

    /**
     * Double-checked locking: the unsynchronised null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ApiCodeRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiCodeRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiCodeRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared by every request method. It serialises the whole map as one flat JSON object, so a
     * value's Java type decides its JSON type: an int 12 becomes 12, while the string 12 + ""
     * becomes "12".
     */
    private RequestBody getBody(Map<String, Object> map) {
        // A null map becomes an empty one, so the body is the JSON text {} rather than a failure.
        if(map == null) map = new HashMap<>();
        // A default Gson instance leaves out map entries whose value is null, so a null argument
        // removes its key from the body instead of sending null.
        Gson gson = new Gson();
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(map));
    }

    /**
     * houseId goes out as a JSON number under HouseID, unlike later methods that turn ids into
     * strings first.
     */
    public Observable<HttpResult<List<HouseVisitGetInfoBean>>> getVisitCustomerInfo(int houseId){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6801");
        map.put("HouseID",houseId);
        return mApiService.getVisitCustomerInfo(getBody(map));
    }

    /**
     * All nine arguments are copied one to one into the body. The three survey location values are
     * strings, so a caller passes coordinates already formatted as text.
     */
    public Observable<HttpResult<List<HouseVisitBean>>> startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType,
                                                                            String mobilePhone, int houseStatus, String surveyLat, String surveyLng, String surveyLocation){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6802");
        map.put("SurveyPlanID",surveyPlanId);
        map.put("HouseID",houseId);
        map.put("CustomerName",customerName);
        map.put("CustomerType",customerType);
        map.put("MobilePhone",mobilePhone);
        map.put("HouseStatus",houseStatus);
        map.put("SurveyLat",surveyLat);
        map.put("SurveyLng",surveyLng);
        map.put("SurveyLocation",surveyLocation);
        return mApiService.startCustomerSurvey(getBody(map));
    }

    /**
     * houseId is a String here, not an int as in getVisitCustomerInfo. Only pageIndex comes from
     * the caller; the page size always comes from LocalStoreSingleton.Fetch_PageSize, so every
     * page has the same size.
     */
    public Observable<HttpResult<List<HouseVisitBean>>> getVisitCustomerList(String customerInfo,String houseId,String surveyStatus,String surveyBeginDate,
                                                                             String surveyEndDate,int pageIndex){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6803");
        map.put("CustomerInfo",customerInfo);
        map.put("HouseID",houseId);
        map.put("SurveyStatus",surveyStatus);
        map.put("SurveyBeginDate",surveyBeginDate);
        map.put("SurveyEndDate",surveyEndDate);
        map.put("PageIndex",pageIndex);
        map.put("PageSize", LocalStoreSingleton.Fetch_PageSize);
        return mApiService.getVisitCustomerList(getBody(map));
    }

    /**
     * Returns the topics for one survey object. submitSurveyTopicList sends answers back using the
     * same SurveyObjectID.
     */
    public Observable<HttpResult<List<HouseVisitTopicBean>>> getSurveyTopicList(int surveyObjectId){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6804");
        map.put("SurveyObjectID",surveyObjectId);
        return mApiService.getSurveyTopicList(getBody(map));
    }

    /**
     * answerInfo is passed through as one opaque string, so the caller must already have encoded
     * all answers into it.
     */
    public Observable<HttpResult<Object>> submitSurveyTopicList(int surveyObjectId,String answerInfo,String surveyLat,String surveyLng,
                                                                String surveyLocation){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6805");
        map.put("SurveyObjectID",surveyObjectId);
        map.put("AnswerInfo",answerInfo);
        map.put("SurveyLat",surveyLat);
        map.put("SurveyLng",surveyLng);
        map.put("SurveyLocation",surveyLocation);
        return mApiService.submitSurveyTopicList(getBody(map));
    }

    /**
     * This and requestLcHospitalAuth send identical keys to the same service method, lcHospital.
     * Only the NWCode value differs, so the server tells a query from a request by that code
     * alone.
     */
    public Observable<HttpResult<Integer>> getLcHospitalAuth(String appId,int userId){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"104091");
        map.put("AppID",appId);
        map.put("UserID",userId);
        return mApiService.lcHospital(getBody(map));
    }

    public Observable<HttpResult<Integer>> requestLcHospitalAuth(String appId,int userId){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"104090");
        map.put("AppID",appId);
        map.put("UserID",userId);
        return mApiService.lcHospital(getBody(map));
    }

    /**
     * Uses the getEquipMaintainList service method with NWCode 203015. The date range is sent as
     * the caller formatted it; nothing is parsed here.
     */
    public Observable<HttpResult<List<MaintainPlanE>>> getEquipMaintainHistoryList(int chargeUserId,String beginDate,String endDate){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203015");
        map.put("ChargeUserID",chargeUserId);
        map.put("BeginDate",beginDate);
        map.put("EndDate",endDate);
        return mApiService.getEquipMaintainList(getBody(map));
    }

    /**
     * Asks for page 0 with a page size of 9999, so one response is meant to hold the whole list
     * and no paging is done. Entries past 9999 would not be fetched.
     */
    public Observable<HttpResult<List<ServiceCopyBean>>> getServiceCopyList(int userId){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602028");
        map.put("UserId",userId);
        map.put("PageIndex",0);
        map.put("PageSize",9999);
        return mApiService.getServiceCopyList(getBody(map));
    }

    /**
     * Marks one copied service entry as read by its ID.
     */
    public Observable<HttpResult<Object>> updateServiceCopyRead(int id){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602027");
        map.put("ID",id);
        return mApiService.updateServiceCopyRead(getBody(map));
    }

    /**
     * ServicesID is a long turned into a decimal string, so 42L is sent as "42". forceCloseService
     * and copySendService reuse the same pendingService service method with their own NWCode
     * values.
     */
    public Observable<HttpResult<Object>> pendingService(long servicesId,String reason){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602030");
        map.put("ServicesID",servicesId+"");
        map.put("Reason",reason);
        return mApiService.pendingService(getBody(map));
    }

    /**
     * Both ids become strings and go to the generic operateService method.
     */
    public Observable<HttpResult<Object>> transferToGroup(long id,long userId,String reason){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"253001");
        map.put("ID",id+"");
        map.put("UserID",userId+"");
        map.put("Reason",reason);
        return mApiService.operateService(getBody(map));
    }

    /**
     * Same keys and service method as pendingService; only NWCode 602031 makes it a forced close.
     */
    public Observable<HttpResult<Object>> forceCloseService(long servicesId,String reason){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602031");
        map.put("ServicesID",servicesId+"");
        map.put("Reason",reason);
        return mApiService.pendingService(getBody(map));
    }

    /**
     * messageUserId is taken as an already built string, so selecting several recipients means the
     * caller joins them before calling.
     */
    public Observable<HttpResult<Object>> copySendService(long servicesId,String messageUserId,String reason){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602032");
        map.put("ServicesID",servicesId+"");
        map.put("MessageUserId",messageUserId);
        map.put("Reason",reason);
        return mApiService.pendingService(getBody(map));
    }

    //OA

    public Observable<HttpResult<List<Object>>> getConferenceStatus(int userId, int meetingId){
        // The meeting methods use lowercase keys (userId, meetingId) and send every number as a
        // string, unlike the PascalCase keys used elsewhere.
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "OA_MEETING_getMeetingAttendance");
        map.put("userId", userId + "");
        map.put("meetingId", meetingId + "");
        return mApiService.getConferenceStatus(getBody(map));
    }

    /**
     * receipt is sent as a string; signInTime and remark pass through unchanged, and a null one is
     * dropped from the body by getBody.
     */
    public Observable<HttpResult<Object>> conferenceSign(int userId, int meetingId, int receipt, String signInTime, String remark){
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "OA_MEETING_addMeetingAttendance");
        map.put("userId", userId + "");
        map.put("meetingId", meetingId + "");
        map.put("receipt", receipt + "");
        map.put("signInTime", signInTime);
        map.put("remark", remark);
        return mApiService.conferenceSign(getBody(map));
    }

    /**
     * Note the key is userID here, while the two methods above use userId. The server reads the
     * key exactly as written, so the case must not change.
     */
    public Observable<HttpResult<List<ConferenceCountBean>>> loadConferenceCenterCount(int userId){
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "OA_MEETING_getMeetingAttendCount");
        map.put("userID", userId + "");
        return mApiService.loadConferenceCenterCount(getBody(map));
    }

    /**
     * Pages by pageNum with the shared Fetch_PageSize; all four values, the page size included, go
     * out as strings.
     */
    public Observable<HttpResult<List<ConferenceListBean>>> getConferenceList(long userId, long isAttend, long pageNum){
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "OA_MEETING_getMeetingAttendInfo");
        map.put("userID", userId + "");
        map.put("isAttend", isAttend + "");
        map.put("pageSize", LocalStoreSingleton.Fetch_PageSize + "");
        map.put("pageNum", pageNum + "");
        return mApiService.getConferenceList(getBody(map));
    }

    /**
     * Returns a list type even though it looks up one meeting by id and user; callers take the
     * entry they need from the list.
     */
    public Observable<HttpResult<List<ConferenceListBean>>> getConferenceDetail(long id, int userId){
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "OA_MEETING_getMeetingByUserIDAndID");
        map.put("id", id+"");
        map.put("userID", userId+"");
        return mApiService.getConferenceDetail(getBody(map));
    }

    //255101
    public Observable<HttpResult<List<MatterFlowBean>>> handleFlowType(String path,String bpmVersion){
        // Same keys and service method as waitFlowType; NWCode 255101 versus 250101 is the only
        // difference.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"255101");
        map.put("Path",path);
        map.put("BpmVersion",bpmVersion);
        return mApiService.getFlowType(getBody(map));
    }

    //250101
    public Observable<HttpResult<List<MatterFlowBean>>> waitFlowType(String path,String bpmVersion){
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"250101");
        map.put("Path",path);
        map.put("BpmVersion",bpmVersion);
        return mApiService.getFlowType(getBody(map));
    }

    //610102
    public Observable<HttpResult<List<QualityPlanE>>> getQuality(String itemIds){
        // itemIds goes out as one string, so several items must already be joined by the caller.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"610102");
        map.put("ItemIDs",itemIds);
        return mApiService.getQuality(getBody(map));
    }

    //6104
    public Observable<HttpResult<List<QualityTaskReportE>>> getNoCheckRecord(int isReported,int cycleType){
        // Fills PlanDate, PlanUserID and HouseID from the current date and from
        // LocalStoreSingleton at call time, not from arguments. The user and precinct must be
        // stored before this is called, or the stored values at that moment are sent.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6104");
        map.put("PlanDate", DataUtils.getNowToFormatSlash());
        map.put("PlanUserID",String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        map.put("HouseID",String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()));
        map.put("IsReported",isReported);
        map.put("CycleType",cycleType);
        return mApiService.getNoCheckRecord(getBody(map));
    }

    //6105
    public Observable<HttpResult<Object>> submitQualityTask(String ids, int isReported, String reportReason){
        // ids is passed as one joined string; isReported goes out as text, e.g. 1 becomes "1".
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6105");
        map.put("IDs", ids);
        map.put("IsReported", isReported+"");
        map.put("ReportReason", reportReason);
        return mApiService.submitQualityTask(getBody(map));
    }

    //203105
    public Observable<HttpResult<List<InspectTaskE>>> loadNeedTakeTaskList(long houseId, long taskUserId, String taskName, int receiveState,
                                                                     int inspectStatus, String taskDate, String location, int cycleType,
                                                                     int pageIndex, int pageSize){
        // Every number is converted to a string. Arguments arrive as pageIndex then pageSize but
        // are written as PageSize then PageIndex, which makes no difference in a map.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203105");
        map.put("HouseID", houseId+"");
        map.put("TaskUserID", taskUserId+"");
        map.put("TaskName", taskName);
        map.put("ReceiveState", receiveState+"");
        map.put("InspectStatus", inspectStatus+"");
        map.put("TaskDate", taskDate);
        map.put("Location", location);
        // A cycleType of 0 leaves CycleType out of the body entirely, so 0 means no cycle filter.
        // Any other value, e.g. 2, is sent as "2".
        if(cycleType!=0) {
            map.put("CycleType", cycleType + "");
        }
        map.put("PageSize", pageSize+"");
        map.put("PageIndex", pageIndex+"");
        return mApiService.loadNeedTakeTaskList(getBody(map));
    }

    //203106
    public Observable<HttpResult<Object>> doTaskAction(long taskUserId, List<Long> ids){
        // Joins the task ids into one comma-separated ID string.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203106");
        map.put("TaskUserID", taskUserId+"");
        // StringBuffer is used only inside this method, so its synchronisation has no effect here.
        StringBuffer stringBuffer = new StringBuffer();
        // A null ids list throws a NullPointerException at this loop before any request is built.
        for(Long id:ids){
            stringBuffer.append(id).append(",");
        }
        // Drops the trailing comma the loop leaves: ids [3, 7, 9] build "3,7,9," and are sent as
        // "3,7,9". An empty list skips the delete and sends an empty string.
        if(stringBuffer.length()>0){
            stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
        }
        map.put("ID", stringBuffer.toString());
        return mApiService.doTaskAction(getBody(map));
    }

    //203135
    public Observable<HttpResult<List<JSONObject>>> loadPRHOverview(long houseId,long userId){
        // The result type is a list of fastjson JSONObject, so the overview's fields are read by
        // name by the caller, not mapped to a bean.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203135");
        map.put("HouseID",houseId);
        map.put("UserID",userId);
        return mApiService.loadPRHOverview(getBody(map));
    }

    //203136 查询巡检计划列表
    public Observable<HttpResult<List<PRHPlanBean>>> loadPRHPlanList(long houseId,long userId,int planStatus,int cycleTypeId){
        // Ids stay JSON numbers here, and planStatus and cycleTypeId are always sent, including
        // when they are 0.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203136");
        map.put("HouseID",houseId);
        map.put("UserID",userId);
        map.put("PlanStatus",planStatus);
        map.put("CycleTypeID",cycleTypeId);
        return mApiService.loadPRHPlanList(getBody(map));
    }

    //203137
    public Observable<HttpResult<List<PRHTaskBean>>> loadPRHTaskList(long roomId,long userId,int taskType){
        // The taskType argument is written under the key TaskStatus.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203137");
        map.put("RoomID",roomId);
        map.put("UserID",userId);
        map.put("TaskStatus",taskType);
        return mApiService.loadPRHTaskList(getBody(map));
    }

    //203138
    public Observable<HttpResult<List<PRHTaskDetailBean>>> loadPRHTaskDetailList(long planId,long equipId){
        // Both ids are sent as JSON numbers; the pair picks the check items of one equipment
        // within one plan.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203138");
        map.put("PlanID",planId);
        map.put("EquipID",equipId);
        return mApiService.loadPRHTaskDetailList(getBody(map));
    }

    //203139   工单结果上传
    public Observable<HttpResult<List<RequestCodeResult>>> submitPRHTaskResult(long id,int result,String remark,long userId){
        // result and remark are sent as ItemResult and ItemRemark, and userId as OpUserID.
        // submitBatchPRHTaskResult reuses the same service method.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203139");
        map.put("ID",id);
        map.put("ItemResult",result);
        map.put("ItemRemark",remark);
        map.put("OpUserID",userId);
        return mApiService.submitPRHTaskResult(getBody(map));
    }

    //203141   工单批量处理
    public Observable<HttpResult<List<RequestCodeResult>>> submitBatchPRHTaskResult(String ids,long userId){
        // Takes the ids already joined into one string, unlike doTaskAction, which joins them
        // itself. Only NWCode 203141 tells it apart from the single-item upload.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203141");
        map.put("IDs",ids);
        map.put("OpUserID",userId);
        return mApiService.submitPRHTaskResult(getBody(map));
    }

    //203140 工单结果上传详情
    public Observable<HttpResult<List<PRHTaskResultBean>>> loadPRHTaskResult(long recordId){
        // recordId is sent under the key ID as a number.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203140");
        map.put("ID",recordId);
        return mApiService.loadPRHTaskResult(getBody(map));
    }


    //203131 公共房屋绑定设备信息
    public Observable<HttpResult<List<PRHAssertBean>>> loadPRHAssert(long publicRoomId){
        // loadPRHFault reuses this service method, loadPRHAssertFault, with a different NWCode and
        // key. Both results decode into PRHAssertBean.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203131");
        map.put("PublicRoomID",publicRoomId);
        return mApiService.loadPRHAssertFault(getBody(map));
    }

    //203132 公共房屋已发生故障
    public Observable<HttpResult<List<PRHAssertBean>>> loadPRHFault(long equipId){
        // Looks up by EquipID, so the equipment id comes from an asset loaded by loadPRHAssert.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"203132");
        map.put("EquipID",equipId);
        return mApiService.loadPRHAssertFault(getBody(map));
    }

    //水库跟踪列表
    public Observable<HttpResult<List<ReservoirBean>>> loadReservoirList(int pageIndex, int pageSize, String projectName, String cityId,
                                                                         String bidResult, String bidStart, String bidEnd,
                                                                         String userName, int mode){
        // menuID and deleteState are the same constant strings on every call. The page arguments
        // are written as pageNum and pageSize, and mode as mobileMode, all turned into strings.
        Map<String,Object> map = new HashMap<>();
        // Uses a named operation code rather than a numeric one; loadReservoirById sends its own
        // named code to the same service method.
        map.put(NWCode,"BCRM_ReservoirProject_GetProjectByPage");
        map.put("menuID","35057001");
        map.put("deleteState","0");
        map.put("pageNum", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("projectName", projectName);
        map.put("cityDepID_mobile", cityId);
        map.put("bidResult", bidResult);
        map.put("bidDateTimeStart", bidStart);
        map.put("bidDateTimeEnd", bidEnd);
        map.put("trackUserName", userName);
        map.put("mobileMode", mode + "");
        return mApiService.loadReservoirList(getBody(map));
    }

    //水库id查询
    public Observable<HttpResult<List<ReservoirBean>>> loadReservoirById(String id){
        // The id is passed as a string with no conversion, and the single match comes back inside
        // a list.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"BCRM_ReservoirProject_GetProjectByID");
        map.put("id", id);
        return mApiService.loadReservoirList(getBody(map));
    }

    //6912 分配后产权整治列表
    public Observable<HttpResult<List<UndertakeProblemBean>>> loadUndertakeRectifyList(long userId, int scheduleId, int pageIndex, int pageSize){
        // scheduleId is written under Status; every value is a string. loadUndertakeRectify shares
        // this service method.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6912");
        map.put("UserID", userId + "");
        map.put("Status", scheduleId + "");
        map.put("PageIndex", pageIndex + "");
        map.put("PageSize", pageSize + "");
        return mApiService.loadUndertakeRectifyList(getBody(map));
    }

    //6911
    public Observable<HttpResult<Object>> rectifyUndertake(long id, long userId, int scheduleId, int imageId, String fileId, String content, String reformDate){
        // Key names differ from argument names: imageId goes out as ProblemStatus and scheduleId
        // as Status.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6911");
        map.put("ID", id + "");
        map.put("UserID", userId + "");
        // An empty or null fileId is turned into null so that getBody leaves FileID out rather
        // than sending an empty string.
        map.put("FileID", TextUtils.isEmpty(fileId) ? null : fileId);
        map.put("ProblemStatus", imageId + "");
        // String concatenation turns a null content or reformDate into the text null rather than
        // leaving the key out.
        map.put("Remark", content + "");
        map.put("Date", reformDate + "");
        map.put("Status", scheduleId + "");
        return mApiService.operatorUndertake(getBody(map));
    }

    //6910 产权整治问题清单
    public Observable<HttpResult<List<UndertakeProblemBean>>> loadUndertakeRectify(long precinctId, int scheduleId){
        // precinctId is sent under the generic key ID, and the result decodes into the same bean
        // as loadUndertakeRectifyList.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6910");
        map.put("ID", precinctId + "");
        map.put("Status", scheduleId + "");
        return mApiService.loadUndertakeRectifyList(getBody(map));
    }

    //3050020 申请上传ID
    public Observable<HttpResult<List<V8ApplyFileIdBean>>> applyFileIdInServer(int count){
        // count is how many file ids to reserve; it is sent as a string, e.g. 3 becomes "3".
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"3050020");
        map.put("FileCount", count+"");
        return mApiService.applyFileIdInServer(getBody(map));
    }

    //204106 查询出入证
    public Observable<HttpResult<List<FitmentInspectInOutBean>>> loadFitmentInspectionInOutCard(long precinctId){
        // precinctId is sent under the key HouseID as a string.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"204106");
        map.put("HouseID", precinctId+"");
        return mApiService.loadFitmentInspectionInOutCard(getBody(map));
    }

    //2554 草稿箱
    public Observable<HttpResult<List<DraftBoxBean>>> loadProcessDraftBoxList(int pageIndex, int pageSize){
        // Pages by CurrentPage rather than PageIndex, the key the other list calls use.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"2554");
        map.put("CurrentPage", pageIndex+"");
        map.put("PageSize", pageSize+"");
        return mApiService.loadProcessDraftBoxList(getBody(map));
    }

    //9902 图片回显
    public Observable<HttpResult<List<PhotoE>>> loadFileGroupInfo(long imageId){
        // imageId is the file group id, sent as FileID; the list holds the photos of that group.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"9902");
        map.put("FileID", imageId+"");
        return mApiService.loadFileGroupInfo(getBody(map));
    }

    //9904 公共数据
    public Observable<HttpResult<List<PublicParamBean>>> loadPublicParam(String param){
        // param is passed unchanged as ParamTypeID and selects which kind of public data is
        // returned.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"9904");
        map.put("ParamTypeID", param);
        return mApiService.loadPublicParam(getBody(map));
    }

    //602034
    public Observable<HttpResult<Object>> commitServiceTypeId(String multi, long id){
        // multi is already a joined string of service type ids; the service id is turned into
        // text.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602034");
        map.put("MultiServiceTypeID", multi);
        map.put("ServicesID", id+"");
        return mApiService.commitServiceTypeId(getBody(map));
    }

    //602008 获得流程流转信息
    public Observable<HttpResult<List<ServiceFlowBean>>> loadServiceFlowList(String servicesId){
        // The servicesId argument is sent under the key FlowStyleID.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"602008");
        map.put("FlowStyleID", servicesId);
        return mApiService.loadServiceFlowList(getBody(map));
    }

    //6913
    public Observable<HttpResult<List<UndertakePrecinctBean>>> loadPrecinctList(Set<Long> userId){
        // Builds PrecinctID from the set by the same joining steps as doTaskAction, so {5, 8}
        // becomes "5,8", in the set's iteration order. An empty set sends an empty string, and a
        // null set throws before any request.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6913");
        StringBuffer stringBuffer = new StringBuffer();
        for(Long id:userId){
            stringBuffer.append(id).append(",");
        }
        if(stringBuffer.length()>0){
            stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
        }
        map.put("PrecinctID", stringBuffer.toString());
        return mApiService.loadPrecinctList(getBody(map));
    }

    //6915 产权整治计划列表
    public Observable<HttpResult<List<UndertakeListBean>>> loadUndertakePlanList(long userId, int scheduleId, int processId,
                                                                                 int source, String deptId, String start, String end,
                                                                                 int pageIndex, int pageSize){
        // processId goes out as SubmitStatus and source as IsExpired; deptId, start and end are
        // passed as given, and getBody drops any that are null.
        Map<String,Object> map = new HashMap<>();
        map.put(NWCode,"6915");
        map.put("CheckUserID", userId+"");
        map.put("ScheduleID", scheduleId+"");
        map.put("SubmitStatus", processId+"");
        map.put("PageIndex", pageIndex+"");
        map.put("DepartmentID", deptId);
        map.put("BeginDate", start);
        map.put("EndDate", end);
        map.put("PageSize", pageSize+"");
        map.put("IsExpired", source+"");
        return mApiService.loadUndertakePlanList(getBody(map));
    }

    /**同步支付结果*/
    public Observable<HttpResult<List<ChargePayOrderSyncE.ChargePayResultE>>> syncPaySuccess(HashMap<String,Object> pay){
        // Writes NWCode into the caller's own map instead of a copy, so the caller's map keeps the
        // entry afterwards, and any NWCode already in it is replaced by 5002. A null map throws
        // here, before getBody's null handling is reached.
        pay.put(NWCode, "5002");
        return mApiService.syncPaySuccess(getBody(pay));
    }

}
