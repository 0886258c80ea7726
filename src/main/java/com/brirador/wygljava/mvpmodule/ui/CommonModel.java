/*
 * Wraps the app's remote calls for many screens. Each method passes its arguments to a request
 * method on a shared Retrofit client singleton, applies a common RxHelper transformer and
 * subscribes the caller's observer. That observer then receives the result or the error, and
 * nothing is returned to the caller. Most calls use ApiCodeRetrofit, four use ApiWORetrofit, and
 * the two voucher calls use a Retrofit interface declared here whose JSON body names the operation
 * in an NWCode field. Each invocation subscribes once, so each call issues a new request, and
 * disposal is left to the observer.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.core.http.observer.RxHelper;
import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.wygljava.activity.voucher.GenerateVoucherBean;
import com.brirador.wygljava.activity.voucher.ProcessInfoBean;
import com.brirador.wygljava.http.ApiCodeService;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.bean.CheckPointNfcListBean;
import com.brirador.delegate.http.ApiWORetrofit;
import com.brirador.wygljava.http.ApiCodeRetrofit;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps no fields, so one instance can serve any number of callers; all state lives in each
 * request chain.
 */
public class CommonModel implements IMvpModel {

    /**
     * Every method follows this shape: build the request, compose the transformer, subscribe.
     * Nothing in this class catches errors, so failures reach the observer.
     */
    public void getServiceCopyList(int objectID, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getServiceCopyList(objectID)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void updateServiceCopyRead(int staffCopyID, Observer subscriber) {
        ApiCodeRetrofit.getInstance().updateServiceCopyRead(staffCopyID)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getConferenceStatus(int conferenceId, int staffId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getConferenceStatus(conferenceId, staffId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * Arguments go through unchanged in the order received, so the client method's parameter order
     * must match.
     */
    public void conferenceSign(int conferenceId, int staffId, int signStatus, String signPlace, String signRemark, Observer subscriber) {
        ApiCodeRetrofit.getInstance().conferenceSign(conferenceId, staffId, signStatus, signPlace, signRemark)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadConferenceCenterCount(int staffId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadConferenceCenterCount(staffId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * Takes long IDs where the other conference calls take int, and passes them through as long.
     */
    public void getConferenceList(long orgId, long staffId, long precinctId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getConferenceList(orgId, staffId, precinctId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getConferenceDetail(long SignListID, int staffId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getConferenceDetail(SignListID, staffId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 从A流程转B流程
     */
    public void handleFlowType(String oldflowTypeId, String token, Observer subscriber) {
        // The caller supplies the token; this class stores none between calls.
        ApiCodeRetrofit.getInstance().handleFlowType(oldflowTypeId, token)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 流程挂起
     */
    public void waitFlowType(String serviceId, String token, Observer subscriber) {
        ApiCodeRetrofit.getInstance().waitFlowType(serviceId, token)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void pendingService(long serviceId, String remark, Observer subscriber) {
        ApiCodeRetrofit.getInstance().pendingService(serviceId, remark)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void transferToGroup(long prctId, long grpId, String remark,
                                    Observer subscriber) {
        ApiCodeRetrofit.getInstance().transferToGroup(prctId, grpId, remark)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void forceCloseService(long serviceId, String remark,
                                      Observer subscriber) {
        ApiCodeRetrofit.getInstance().forceCloseService(serviceId, remark)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void copySendService(long serviceNoId, String operName, String mobilePhone,
                                    Observer subscriber) {
        ApiCodeRetrofit.getInstance().copySendService(serviceNoId, operName, mobilePhone)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 获取抽检列表
     */
    public void getQualityOnline(String token, Observer subscriber) {
        // The public name differs from the client method it calls, which is getQuality.
        ApiCodeRetrofit.getInstance().getQuality(token)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 获取待接管工程访态
     */
    public void loadNeedTakeTaskList(long orgId, long precinctId, String keyword,
                                         int buildingId, int taskNoId, String takeDateBegin,
                                         String takeDateEnd, int pageIndex, int pageSize, int selectType,
                                         Observer subscriber) {
        // Ten filter and paging values are passed by position, so the client method must keep this
        // order; swapping two int or two String parameters would still compile but send wrong
        // values.
        ApiCodeRetrofit.getInstance().loadNeedTakeTaskList(orgId, precinctId, keyword, buildingId, taskNoId
                , takeDateBegin, takeDateEnd, pageIndex, pageSize, selectType)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 检查接管
     */
    public void doTaskAction(long taskNoId, List<Long> idList, Observer subscriber) {
        ApiCodeRetrofit.getInstance().doTaskAction(taskNoId, idList)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 获取配置参数
     */
    public void loadPublicParam(String paramList, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPublicParam(paramList)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void commitServiceTypeId(String serviceId, long serviceTypeId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().commitServiceTypeId(serviceId, serviceTypeId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadServiceFlowList(String serviceNo, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadServiceFlowList(serviceNo)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getNoCheckRecord(int pageNumber, int pageSize, Observer subscriber) {
        // Paging values are sent as given, with no check here on zero or negative numbers.
        ApiCodeRetrofit.getInstance().getNoCheckRecord(pageNumber, pageSize)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void submitQualityTask(String taskId, int score, String remark
            , Observer subscriber) {
        ApiCodeRetrofit.getInstance().submitQualityTask(taskId, score, remark)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * H5 预防性维护模块
     **/
    public void loadPRHOverview(long orgId, long precinctId, Observer subscriber) {
        // The PRH calls below are scoped either by orgId and precinctId or by a task or detail ID,
        // each passed straight through.
        ApiCodeRetrofit.getInstance().loadPRHOverview(orgId, precinctId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHPlanList(long orgId, long precinctId, int pageIndex, int pageSize, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHPlanList(orgId, precinctId, pageIndex, pageSize)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHTaskList(long taskId, long orgId, int planProcess, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHTaskList(taskId, orgId, planProcess)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHTaskDetailList(long taskId, long type, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHTaskDetailList(taskId, type)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * currentTime is a String formatted by the caller; no clock is read here.
     */
    public void submitPRHTaskResult(long taskDetailId, int creatorId, String currentTime, long result, Observer subscriber) {
        ApiCodeRetrofit.getInstance().submitPRHTaskResult(taskDetailId, creatorId, currentTime, result)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void submitBatchPRHTaskResult(String taskDetailIds, long orgId, Observer subscriber) {
        // All detail IDs arrive packed into one String, so how they are joined is decided by the
        // caller.
        ApiCodeRetrofit.getInstance().submitBatchPRHTaskResult(taskDetailIds, orgId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHTaskResult(long taskId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHTaskResult(taskId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadFitmentInspectionInOutCard(long roomId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadFitmentInspectionInOutCard(roomId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadProcessDraftBoxList(int pageIndex, int pageSize, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadProcessDraftBoxList(pageIndex, pageSize)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadFileGroupInfo(long fileGroubID, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadFileGroupInfo(fileGroubID)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHAssert(long preventiveTaskDetialID, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHAssert(preventiveTaskDetialID)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPRHFault(long preventiveResultDetialID, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadPRHFault(preventiveResultDetialID)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 拾遗补缺
     */
    public void loadReservoirList(int pageIndex, int pageSize, String address, String maintenanceName
            , String regularCod, String status, String startDate, String endDate, int groupId, Observer subscriber) {
        // Unlike every other method here it composes transformerWithPage, so its observer must
        // match that transformer's output rather than the one the other calls use.
        ApiCodeRetrofit.getInstance().loadReservoirList(pageIndex, pageSize, address, maintenanceName
                , regularCod, status, startDate, endDate, groupId)
                .compose(RxHelper.transformerWithPage())
                .subscribe(subscriber);
    }

    public void loadReservoirById(String reservoirId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadReservoirById(reservoirId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadUndertakeRectifyList(long taskId, int indexPage, int pageSize, int selectType, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadUndertakeRectifyList(taskId, indexPage, pageSize, selectType)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadUndertakeRectify(long rectifyId, int rectifyPlanId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().loadUndertakeRectify(rectifyId, rectifyPlanId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void applyFileIdInServer(int applyNumber, Observer subscriber) {
        // applyNumber is sent as given; zero or negative values are not rejected at this layer.
        ApiCodeRetrofit.getInstance().applyFileIdInServer(applyNumber)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void rectifyUndertake(long fileGroupId, long rectifyId, int rectifyProgressType, int orgId, String dealWithInfo, String rectifyProgress, String deadLine, Observer subscriber) {
        // Seven values are passed by position; for example, swapping dealWithInfo and
        // rectifyProgress would compile but send each value in the other's place.
        ApiCodeRetrofit.getInstance().rectifyUndertake(fileGroupId, rectifyId, rectifyProgressType, orgId, dealWithInfo, rectifyProgress, deadLine)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 已绑定楼栋列表
     */
    public void loadPrecinctList(Set<Long> ids, Observer subscriber) {
        // Taking a Set means the IDs reach the client without duplicates.
        ApiCodeRetrofit.getInstance().loadPrecinctList(ids)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loginH5(String token, Observer subscriber) {
        // This call and the next three use ApiWORetrofit, a separate client singleton from the
        // ApiCodeRetrofit calls around them.
        ApiWORetrofit.getInstance().loginH5(token)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }


    public void loadPrecinctListForQuality(Observer subscriber) {
        ApiWORetrofit.getInstance().loadPrecinctListForQuality()
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadPointByPrecinctId(long token, Observer subscriber) {
        // The long argument, despite the name token, is passed through unchanged.
        ApiWORetrofit.getInstance().loadPointByPrecinctId(token)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }


    public void loadUpdatePointByNFC(List<CheckPointNfcListBean> list, Observer subscriber) {
        ApiWORetrofit.getInstance().loadUpdatePointByNFC(list)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 获取待接管列表
     */
    public void loadUndertakePlanList(long orgId, int pageIndex, int pageSize, int status,
                                          String precinctName, String linkmanName,
                                          String linkmanAddress, int planType, int actionTypeId,
                                          Observer subscriber) {

        // Nine values are passed by position, so the client method must keep the same order.
        ApiCodeRetrofit.getInstance().loadUndertakePlanList(orgId, pageIndex, pageSize, status,
                precinctName, linkmanName, linkmanAddress, planType,
                actionTypeId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void syncPaySuccess(HashMap<String, Object> map,Observer subscriber){
        // The caller's map supplies every request field; no keys are checked or added here.
        ApiCodeRetrofit.getInstance().syncPaySuccess(map)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getVisitCustomerInfo(int houseId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getVisitCustomerInfo(houseId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType, String mobilePhone,
                                    int houseStatus, String surveyLat, String surveyLng, String surveyLocation, Observer subscriber) {
        // Nine survey-start values, including the three location strings, are forwarded by
        // position without checks.
        ApiCodeRetrofit.getInstance().startCustomerSurvey(surveyPlanId, houseId, customerName, customerType, mobilePhone,
                houseStatus, surveyLat, surveyLng, surveyLocation)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getVisitCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate,
                                     String surveyEndDate, int pageIndex, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getVisitCustomerList(customerInfo, houseId, surveyStatus, surveyBeginDate, surveyEndDate, pageIndex)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void getSurveyTopicList(int surveyObjectId, Observer subscriber) {
        ApiCodeRetrofit.getInstance().getSurveyTopicList(surveyObjectId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng,
                                      String surveyLocation, Observer subscriber) {
        // answerInfo is forwarded without parsing or validation, so its separator layout reaches
        // the client exactly as built by the caller.
        ApiCodeRetrofit.getInstance().submitSurveyTopicList(surveyObjectId, answerInfo, surveyLat, surveyLng, surveyLocation)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * 收单：按单据流水号取流程信息、生成凭证（apiCode，NWCode 见下）
     */
    interface VoucherService {
        /**
         * Both methods post to the same ApiCodeService.API_CODE path with the same header. The
         * server can tell them apart only by the NWCode in the body, and their declared response
         * types differ.
         */
        @Headers({ApiCodeService.SERVICE_TYPE})
        @POST(ApiCodeService.API_CODE)
        Observable<HttpResult<List<ProcessInfoBean>>> getProcessInfoBySerialNumber(@Body RequestBody request);

        @Headers({ApiCodeService.SERVICE_TYPE})
        @POST(ApiCodeService.API_CODE)
        Observable<HttpResult<List<GenerateVoucherBean>>> generateVoucherBySerialNumber(@Body RequestBody request);
    }

    /**
     * Builds the two-field JSON body used by both voucher calls. For example,
     * serialNumberBody(code, "SN1") serialises a map holding NWCode set to code and SerialNumber
     * set to SN1, with key order following HashMap iteration. A new Gson instance is made on every
     * call.
     */
    private static RequestBody serialNumberBody(String nwCode, String serialNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("NWCode", nwCode);
        map.put("SerialNumber", serialNumber);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    public void getProcessInfoBySerialNumber(String serialNumber, Observer subscriber) {
        // create builds a new VoucherService proxy on each call; the Retrofit instance comes from
        // RetrofitHelper's singleton.
        RetrofitHelper.getInstance().getRetrofit().create(VoucherService.class)
                .getProcessInfoBySerialNumber(serialNumberBody("FI_Voucher_getProcessInfoBySerialNumber", serialNumber))
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void generateVoucherBySerialNumber(String serialNumber, Observer subscriber) {
        // Hits the same path as getProcessInfoBySerialNumber; only the NWCode value and the parsed
        // response type differ.
        RetrofitHelper.getInstance().getRetrofit().create(VoucherService.class)
                .generateVoucherBySerialNumber(serialNumberBody("FI_Voucher_generateVoucherBySerialNumber", serialNumber))
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }
}
