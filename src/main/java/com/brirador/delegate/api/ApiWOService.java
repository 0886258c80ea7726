package com.brirador.delegate.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.bean.OwnerBean;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.delegate.bean.TypeWrapperBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WOAssociatesBean;
import com.brirador.delegate.bean.work_order.WOChargeBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.WOTodayInfoCountBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 新维修
 */
public interface ApiWOService {

    /**
     * 登录
     */
    @Headers({SERVICE_TYPE, "WOLogin:1"})
    @POST("api/oauth/login")
    Observable<HttpResult<Object>> login(@Body RequestBody data);

    /**
     * 登录 (H5)
     */
    @Headers({SERVICE_TYPE, "ENC_DES:1"})
    @POST("api/oauth/remote/call")
    Observable<HttpResult<List<JSONObject>>> loginH5(@Body RequestBody data);

    /**
     * 登录 ---> (SSO)
     * query : srcSys(用户系统标识： v8)
     *
     * Header : "appClientType",
     * Header : "appId",
     */
    @Headers({SERVICE_TYPE, "ssoLogin:1"})
    @POST("api/oauth/sso?srcSys=v8")
    Observable<HttpResult<Object>> loginSSO(@Body RequestBody data,
                                            @Header("appClientType") String appClientType,
                                            @Header("appId") String appId);

    /**
     * 获取我的菜单
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getMyMenu")
    Observable<HttpResult<WOMenuWrapperBean>> loadMenus();

    /**
     * 获取菜单对应的待办数量
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getTodoCount")
    Observable<HttpResult<HashMap<String, Integer>>> loadTodoCount(@Body RequestBody data);

    /**
     * 获取今日信息统计
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getTopCount")
    Observable<HttpResult<WOTodayInfoCountBean>> loadTodayInfoCount(@Body RequestBody data);

    /**
     * 获取所有报修类型
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getServiceType")
    Observable<HttpResult<List<WOClassifyBean>>> loadOrderClassify(@Body RequestBody data);

    /**
     * 通过报事类别获取默认的流程模板
     * Query: styleId(报修类型)
     *        precinctId(项目ID)
     *        kindId(工单类别)
     *        serviceSourceid
     */
    @Headers({SERVICE_TYPE})
    @GET("api/service/service-wygl/getFlowByPrecinctIdAndStyleId")
    Observable<HttpResult<JSONObject>> loadTemplateByPrecinctId(@Query("styleId") int classifyId, @Query("precinctId") long precinctId,
                                                                @Query("kindId") int kingId, @Query("serviceSourceid") Integer serviceSourceId);

    /**
     * 根据ID获取订单详情
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getById")
    Observable<HttpResult<JSONObject>> loadOrderById(@Body RequestBody data);

    /**
     * 获取所有工单待办列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getListTodo")
    Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadTodoOrderList(@Body RequestBody data);

    /**
     * 获取所有已办工单列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getListDone")
    Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadMyHandleOrderList(@Body RequestBody data);

    /**
     * 获取抄送工单列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getListCopy")
    Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadBackAccessOrderList(@Body RequestBody data);

    /**
     * 获取所有查阅工单列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getListOverview")
    Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadOverviewOrderList(@Body RequestBody data);

    /**
     * 获取所有发送到我列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getListSendToMe")
    Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadSendToMeOrderList(@Body RequestBody data);

    /**
     * 提交受理数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/acceptService")
    Observable<HttpResult<Object>> acceptOrder(@Body RequestBody data);

    /**
     * 提交派工/再次派工数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/assignService")
    Observable<HttpResult<Object>> dispatchOrder(@Body RequestBody data);

    /**
     * 提交处理完成数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/accomplishService")
    Observable<HttpResult<Object>> completeOrder(@Body RequestBody data);

    /**
     * 提交驳回数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/rejectService")
    Observable<HttpResult<Object>> rejectOrder(@Body RequestBody data);

    /**
     * 提交回复数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/reply")
    Observable<HttpResult<Object>> replyOrder(@Body RequestBody data);

    /**
     * 提交转交数据 (transfer)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/transfer")
    Observable<HttpResult<Object>> transferOrder(@Body RequestBody data);

    /**
     * 提交确认数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/confirmService")
    Observable<HttpResult<Object>> confirmOrder(@Body RequestBody data);

    /**
     * 工单作废(void)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/void")
    Observable<HttpResult<Object>> invalidOrder(@Body RequestBody data);

    /**
     * 提交结单数据/延期数据 (close)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/close")
    Observable<HttpResult<Object>> closedOrDelayOrder(@Body RequestBody data);

    /**
     * 回访 (visit)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/visit")
    Observable<HttpResult<Object>> visitOrder(@Body RequestBody data);

    /**
     * 工单追踪
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/comment")
    Observable<HttpResult<Object>> followUpOrder(@Body RequestBody data);

    /**
     * 获取协派组人员
     */
    @POST("api/service/service-wygl/getCooperateList")
    Observable<HttpResult<List<WOAssociatesBean>>> loadAssociatesList(@Body RequestBody data);

    /**
     * 工单可退回的步骤
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getBackStepList")
    Observable<HttpResult<List<TypeWrapperBean>>> loadBackStepList(@Body RequestBody data);

    /**
     * 协派 (distribute)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/distribute")
    Observable<HttpResult<Object>> addAssociates(@Body RequestBody data);

    /**
     * 抄送 (send)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/send")
    Observable<HttpResult<Object>> copySendOrder(@Body RequestBody data);

    /**
     * 到场 (arrive)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/arrive")
    Observable<HttpResult<Object>> arriveOrder(@Body RequestBody data);

    /**
     * 退回 (back)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/back")
    Observable<HttpResult<Object>> backOrder(@Body RequestBody data);

    /**
     * 收费 (payment)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/payment")
    Observable<HttpResult<WOChargeBean>> orderPayment(@Body RequestBody data);

    /**
     * 施工 (construct)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/construct")
    Observable<HttpResult<Object>> constructOrder(@Body RequestBody data);

    /**
     * 挂起 (pending)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/pending")
    Observable<HttpResult<Object>> pendingOrder(@Body RequestBody data);

    /**
     * 工单领料单列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getMaterialApplyList")
    Observable<HttpResult<JsonElement>> getMaterialReceiveList(@Body RequestBody data);

    /**
     * 删除领料单
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/deleteMaterialApply")
    Observable<HttpResult<Object>> deleteMaterialReceive(@Body RequestBody data);

    /**
     * 提交领料申请
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/applyMaterial")
    Observable<HttpResult<Object>> applyMaterial(@Body RequestBody data);

    /**
     * 库房列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getStoreHouseList")
    Observable<HttpResult<JsonElement>> loadWareHouseList(@Body RequestBody data);

    /**
     * 库房物资列表
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/getMaterialList")
    Observable<HttpResult<JsonElement>> loadMaterialList(@Body RequestBody data);

    /**
     * 工单提交结单审批
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/closeApprove")
    Observable<HttpResult<Object>> closedApprove(@Body RequestBody data);

    /**
     * 工单提交延期审批
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/delayApprove")
    Observable<HttpResult<Object>> delayApprove(@Body RequestBody data);

    /**
     * 新增工单
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/add")
    Observable<HttpResult<JSONObject>> createOrder(@Body RequestBody data);

    /**
     * 新增简易工单
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-wygl/addSimple")
    Observable<HttpResult<JSONObject>> createSimpleOrder(@Body RequestBody data);

    /**
     * 上报服务 (upgradeByCIOT)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/service-app/upgradeByCIOT")
    Observable<HttpResult<Object>> reportService(@Body RequestBody data);

    /**
     * 获取组织信息
     * Query: organizationId : organizationId
     */
    @Headers({SERVICE_TYPE})
    @GET("api/system/organization/info-organization")
    Observable<HttpResult<DepartmentBean>> loadOrganizationInfo(@Query("organizationId") long departmentID);

    /**
     * 根据名称获取用户
     * Query: userName (用户名称)
     *        pageIndex (页码数)
     *        pageSize (页数)
     * Header : "funcid (菜单id): " + funcid
     */
    @Headers({SERVICE_TYPE})
    @POST("api/system/user/getUserListByUserName")
    Observable<HttpResult<WOWrapperOrderBean<UserBean>>> searchUserFromServer(@Header("funcid") String url,
                                                                              @Query("userName") String userName,
                                                                              @Query("UserStatesFilter") boolean userStatesFilter,
                                                                              @Query("pageIndex") int pageIndex,
                                                                              @Query("pageSize") int pageSize);

    /**
     * 根据ID获取用户
     * Query: userId (用户ID)
     * Header : "funcid (菜单id): " + funcid
     */
    @Headers({SERVICE_TYPE})
    @GET("api/system/user/detail-user-wygl")
    Observable<HttpResult<UserBean>> loadUserInfoById(@Header("funcid") String url, @Query("userId") long userId);

    /**
     * 获取根部门
     * Header : "funcid (菜单id): " + funcid
     */
    @Headers({SERVICE_TYPE})
    @GET("api/system/organization/get-orgtree-form-standard")
    Observable<HttpResult<JSONObject>> loadRootDepartment(@Header("funcid") String funcid);

    /**
     * 获取子部门
     * Query: id : organizationId
     * Header : "funcid (菜单id): " + funcid
     */
    @Headers({SERVICE_TYPE})
    @GET("api/system/organization/get-child-organization-form-standard")
    Observable<HttpResult<JSONObject>> loadDepartment(@Header("funcid") String funcid, @Query("id") long id);

    /**
     * 获取部门下的成员
     * Query: organizationId(organizationId)
     *        UserStatesFilter
     * Header : "funcid (菜单id): " + funcid
     */
    @Headers({SERVICE_TYPE})
    @GET("api/system/user/list-user-by-organizationId")
    Observable<HttpResult<JSONArray>> loadDepartmentMembers(@Header("funcid") String funcid,
                                                            @Query("organizationId") long departmentId,
                                                            @Query("UserStatesFilter") boolean queryUserWithHireStatus);

    /**
     * 获取项目数据
     */
    @Headers({SERVICE_TYPE})
    @GET("api/service/precinct/getProjectListByUser")
    Observable<HttpResult<List<PrecinctBean>>> loadPrecinctList();

    /**
     * 工单绑定流通环节获取用户
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/groupuser/getGroupUserByPrecinctFlow")
    Observable<HttpResult<List<UserBean>>> loadOrderFlowBindUser(@Body RequestBody data);

    /**
     * 获取房屋数据列表
     * Query : houseType (查询类型)
     *       : precinctId(项目ID)
     *       : houseName(房屋名称)
     */
    @Headers({SERVICE_TYPE})
    @GET("api/owner/owner-rest/house/house-tree-search")
    Observable<HttpResult<List<HouseBean>>> searchHouse(@Query("houseName") String houseNo,
                                                        @Query("houseType") int houseType,
                                                        @Query("precinctId") long precinctId);

    /**
     * 根据房屋ID获取房屋下拉树列表
     * Query : houseId
     */
    @Headers({SERVICE_TYPE})
    @GET("api/owner/owner-rest/house/house-child-tree")
    Observable<HttpResult<List<HouseBean>>> loadHouseList(@Query("houseId") long houseId);

    /**
     * 根据ID获取业主信息
     * Query: houseId(houseID)
     */
    @Headers({SERVICE_TYPE})
    @POST("api/owner/owner-rest/resultInfo")
    Observable<HttpResult<OwnerBean>> loadOwnerByHouseId(@Query("houseId") long houseId);

    /**
     * 获取订单字典数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/system/dictionary/getDictionary")
    Observable<HttpResult<DictionaryBean>> loadDictionary(@Body RequestBody data);

    /**
     * 获取订单模板样式列表
     */
    @GET("api/service/service-wygl/getStyleList")
    @Headers({SERVICE_TYPE})
    Observable<HttpResult<List<WOStyleBean>>> loadOrderStyleList();

    /**
     * 获取自定义参数数据
     * Query: customerTypeId(businessModule)
     *        precinctId(precinctId)
     *        userId(userId)
     */
    @GET("api/service/customParam/getYdwgParam")
    @Headers({SERVICE_TYPE})
    Observable<HttpResult<List<WOCustomParamBean>>> loadCustomParamList(@Query("customerTypeId") int businessModule,
                                                                        @Query("precinctId") long precinctId,
                                                                        @Query("userId") long userId);

    /**
     * 根据Code获取自定义参数数据
     */
    @Headers({SERVICE_TYPE})
    @POST("api/service/customParam/getCustomParamByCode")
    Observable<HttpResult<WOCustomParamBean>> loadCustomParam(@Body RequestBody data);

    /**
     * 通过NFC更新点位
     */
    @Headers({SERVICE_TYPE, "serviceQuality:1"})
    @POST("api/quality/checkPoint/updatePointByNFC")
    Observable<HttpResult<Object>> loadUpdatePointByNFC(@Body RequestBody data);

    /**
     * 根据项目id获取所有点
     * Query: precinctId
     */
    @Headers({SERVICE_TYPE, "serviceQuality:1"})
    @GET("api/quality/checkPoint/getPointByPrecinctId")
    Observable<HttpResult<List<PrecinctBean>>> loadPointByPrecinctId(@Query("precinctId") long precinctId);

    /**
     * 获取品质项目数据
     */
    @Headers({SERVICE_TYPE, "serviceQuality:1"})
    @GET("api/quality/precinct/getProjectListByUser")
    Observable<HttpResult<List<PrecinctBean>>> loadPrecinctListForQuality();

    String SERVICE_TYPE = "serviceType:javaWorkOrder";

    /**
     * Splits into a header named serviceQuality with the value 1. The quality-point methods above
     * write the same string out literally rather than referencing this constant. Changing the
     * value here therefore does not change the headers those methods send.
     */
    String SERVICE_TYPE_QUALITY = "serviceQuality:1";

    /**
     * Relative path for file upload, and no method in this interface uses it. It has no leading
     * slash, so when it is resolved against a base URL, standard URL resolution keeps the base
     * URL's own path prefix. A leading slash would replace that prefix.
     */
    String UPLOAD_PATH = "api/zuul/fastdfs/fastdfs/upload-files-standard";

    /**
     * Relative download path, kept without a leading slash like UPLOAD_PATH so it resolves under
     * the base URL's path. No method in this interface refers to it, so any query such as a file
     * identifier must be appended by the code that builds the request.
     */
    String DOWNLOAD_PATH = "api/zuul/fastdfs/fastdfs/downloadFile";
}
