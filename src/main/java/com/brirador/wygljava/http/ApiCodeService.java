/*
 * Declares Retrofit endpoints that all POST a raw JSON RequestBody to the same relative path
 * "apiCode" and return an RxJava Observable of HttpResult wrapping the expected reply type. The
 * methods differ only in that reply type and in the marker headers they carry. The body's NWCode
 * field is what DataConvertInterceptor moves into the envelope head. Every method sets the
 * serviceType header to netApiCode, so the interceptor adds user account, user id, precinct,
 * location and OS fields and wraps the body as Request with Head and Data before tagging the call.
 */
package com.brirador.wygljava.http;

import com.alibaba.fastjson.JSONObject;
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
import com.brirador.wygljava.mvpmodule.bean.ConferenceCountBean;
import com.brirador.wygljava.mvpmodule.bean.ConferenceListBean;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;
import com.brirador.wygljava.mvpmodule.bean.ServiceCopyBean;
import com.brirador.wygljava.mvpmodule.bean.ServiceFlowBean;
import com.brirador.wygljava.pm.bean.ReservoirBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Path and headers are almost identical across methods, so on the wire one call differs from
 * another mainly by the NWCode inside the body the caller builds. The Java method chiefly decides
 * how the reply is deserialized, and methods typed HttpResult<Object> leave the reply data
 * untyped.
 */
public interface ApiCodeService {

    String API_CODE = "apiCode";
    /**
     * Retrofit reads "name:value" here, so this adds a header serviceType with value netApiCode,
     * the exact value DataConvertInterceptor compares against to pick the old-style envelope.
     * Without it getBasicData returns null and the request proceeds untagged.
     */
    String SERVICE_TYPE = "serviceType:netApiCode";
    /**
     * Adds header request2Array with value 1; in this interface only loadReservoirList carries it,
     * alongside SERVICE_TYPE.
     */
    String REQUEST_2_ARRAY = "request2Array:1";
    /**
     * Adds header data2Array with value 1; DataConvertInterceptor checks only that this header is
     * non-empty and then puts the Data map inside a one-element list, so a body {"a":1} gives Data
     * [{"a":1,...}] instead of {"a":1,...}. Only operatorUndertake uses it here.
     */
    String DATA_2_ARRAY = "data2Array:1";

    /**
     * The array form {SERVICE_TYPE} and the bare form on loadConferenceCenterCount send the same
     * single header. The body must parse as a JSON object, or the interceptor's parse fails and
     * the call goes out without its tag.
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<V8ApplyFileIdBean>>> applyFileIdInServer(@Body RequestBody request);

    // 获取工作流列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<MatterFlowBean>>> getFlowType(@Body RequestBody request);

    // 公共参数
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PublicParamBean>>> loadPublicParam(@Body RequestBody request);

    // 根据条件获取咨询员待办列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<ServiceFlowBean>>> loadServiceFlowList(@Body RequestBody request);

    // 操作
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> operateService(@Body RequestBody request);

    // 挂起/回访
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> pendingService(@Body RequestBody request);

    // 获取流程草稿箱列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<DraftBoxBean>>> loadProcessDraftBoxList(@Body RequestBody request);

    /**
     * The reply is typed as the nested ChargePayResultE class inside ChargePayOrderSyncE, so
     * changing that nested type changes how this reply is read.
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<ChargePayOrderSyncE.ChargePayResultE>>> syncPaySuccess(@Body RequestBody request);

    // 查询承接查验计划列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<UndertakeListBean>>> loadUndertakePlanList(@Body RequestBody request);

    // 打开查验面板（承接查验/质量检查）
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<QualityPlanE>>> getQuality(@Body RequestBody request);

    // 获取附件组信息
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PhotoE>>> loadFileGroupInfo(@Body RequestBody request);

    // 提交查验信息
    @Headers({SERVICE_TYPE, DATA_2_ARRAY})
    @POST("apiCode")
    Observable<HttpResult<Object>> operatorUndertake(@Body RequestBody request);

    // 承接查验整改界面回显
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<UndertakeProblemBean>>> loadUndertakeRectifyList(@Body RequestBody request);

    // 查询承接查验扫描后的楼栋
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<UndertakePrecinctBean>>> loadPrecinctList(@Body RequestBody request);

    // 水质取样/水质污染等级/窨井查验
    @Headers({SERVICE_TYPE, REQUEST_2_ARRAY})
    @POST("apiCode")
    Observable<HttpResult<List<ReservoirBean>>> loadReservoirList(@Body RequestBody request);

    // 获取抄送列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<ServiceCopyBean>>> getServiceCopyList(@Body RequestBody request);

    // 更新抄送已读状态
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> updateServiceCopyRead(@Body RequestBody request);

    // 扫码签到
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> conferenceSign(@Body RequestBody request);

    // 会议详情
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<ConferenceListBean>>> getConferenceDetail(@Body RequestBody request);

    // 会议列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<ConferenceListBean>>> getConferenceList(@Body RequestBody request);

    // 会议待办
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<Object>>> getConferenceStatus(@Body RequestBody request);

    // 客户回访列表
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<HouseVisitBean>>> getVisitCustomerList(@Body RequestBody request);

    // 获取客户回访调查主题
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<HouseVisitTopicBean>>> getSurveyTopicList(@Body RequestBody request);

    // 预览回访内容信息
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<HouseVisitGetInfoBean>>> getVisitCustomerInfo(@Body RequestBody request);

    // 发起回访调查
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<HouseVisitBean>>> startCustomerSurvey(@Body RequestBody request);

    // 提交回访结果
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> submitSurveyTopicList(@Body RequestBody request);

    // 获取质量检测记录
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<QualityTaskReportE>>> getNoCheckRecord(@Body RequestBody request);

    // 未检测--提交检测
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> submitQualityTask(@Body RequestBody request);

    // 考勤打卡
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> doTaskAction(@Body RequestBody request);

    // 请求设备保养计划
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<MaintainPlanE>>> getEquipMaintainList(@Body RequestBody request);

    // 提交保修申请
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Object>> commitServiceTypeId(@Body RequestBody request);

    // 会议中心统计
    @Headers(SERVICE_TYPE)
    @POST("apiCode")
    Observable<HttpResult<List<ConferenceCountBean>>> loadConferenceCenterCount(@Body RequestBody request);

    /**
     * 装修巡查出入卡
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<FitmentInspectInOutBean>>> loadFitmentInspectionInOutCard(@Body RequestBody request);

    /**
     * Reply items become InspectTaskE beans, while later calls declare JSONObject or Integer
     * instead, e.g. loadPRHOverview keeps each item as a raw fastjson JSONObject with no bean
     * mapping.
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<InspectTaskE>>> loadNeedTakeTaskList(@Body RequestBody request);

    /**
     * 公共房屋中控统计
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<JSONObject>>> loadPRHOverview(@Body RequestBody request);

    /**
     * 公共房屋故障反馈
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PRHAssertBean>>> loadPRHAssertFault(@Body RequestBody request);

    /**
     * 公共房屋任务列表
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PRHTaskBean>>> loadPRHTaskList(@Body RequestBody request);

    /**
     * 公共房屋计划项
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PRHPlanBean>>> loadPRHPlanList(@Body RequestBody request);

    /**
     * 公共房屋任务明细列表
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PRHTaskDetailBean>>> loadPRHTaskDetailList(@Body RequestBody request);

    /**
     * 公共房屋任务结果列表
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<PRHTaskResultBean>>> loadPRHTaskResult(@Body RequestBody request);

    /**
     * 提交公共房屋任务结果
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<List<RequestCodeResult>>> submitPRHTaskResult(@Body RequestBody request);

    /**
     * 红外体温监测系统
     */
    @Headers({SERVICE_TYPE})
    @POST("apiCode")
    Observable<HttpResult<Integer>> lcHospital(@Body RequestBody request);
}
