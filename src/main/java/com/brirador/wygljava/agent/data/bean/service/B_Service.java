/*
 * Builds requests for the service workflow calls: each method first sets APICode on this bean,
 * then returns one of two things. Some return the shared BaseRequestBean with its Data replaced by
 * the given model. The others return a parameter map made from super.getReqData() with the call's
 * fields added. Because the request object and APICode live on the instance, every call overwrites
 * what the previous one set, so a returned BaseRequestBean reflects only the latest call on this
 * instance and should be sent before another builder method runs.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class B_Service extends BBase {
    /**
     * Single request object reused by every model-based method; its Data and the bean's APICode
     * are replaced on each such call.
     */
    BaseRequestBean request = new BaseRequestBean();

    public B_Service() {
        // t refers to this bean itself, so APICode values set by later calls are visible through
        // the request.
        request.t = this;
    }

    /**
     * 获取工作流列表
     */
    public BaseRequestBean getServiceList(ServiceE.GetServiceList model) {
        // Same API code 2519 as getServiceListForMy(); only the model type differs.
        APICode = "2519";
        request.Data = model;
        return request;
    }

    /**
     * 获取工作流列表
     */
    public BaseRequestBean getServiceYGCList(ServiceE.GetServiceList model) {
        // Uses 25191 in place of 2519, with the same model type as getServiceList().
        APICode = "25191";
        request.Data = model;
        return request;
    }

    /**
     * 获取我的任务
     */
    public BaseRequestBean getServiceListForMy(ServiceE.GetServiceListForMy model) {
        APICode = "2519";
        request.Data = model;
        return request;
    }

    /**
     * 获取工作流分类明细
     */
    public BaseRequestBean getServiceMenu() {
        APICode = "25192";
        // This call has no model, so Data is set to an empty string instead of keeping the model
        // from an earlier call.
        request.Data = "";
        return request;
    }

    /**
     * 获取步骤列表
     */
    public BaseRequestBean getStepList(ServiceStepListE.GetStepListE model) {
        // Model-based step list on 602007; the overload taking a ServiceTypeID uses 602025 and a
        // parameter map.
        APICode = "602007";
        request.Data = model;
        return request;
    }

    /**
     * 获取服务等级
     */
    public HashMap<String, String> getServiceLevel(String StyleID) {
        APICode = "602002";
        // Unlike the model-based calls, the result is a parameter map taken from the base request
        // data with StyleID added.
        HashMap<String, String> q = super.getReqData();
        q.put("StyleID", StyleID);

        return q;
    }

    /**
     * 获取服务参数
     */
    public HashMap<String, String> getServiceParamType(String ParamTypeID) {
        APICode = "9904";
        HashMap<String, String> q = super.getReqData();
        q.put("ParamTypeID", ParamTypeID);

        return q;
    }

    /**
     * 获取服务权限(建单选人)
     */
    public HashMap<String, String> getServiceAuthority() {
        APICode = "602016";
        // Sends only the base request data, with no extra parameters.
        return super.getReqData();
    }

    /**
     * 获取抄送人
     */
    public HashMap<String, String> getCopySendInfo(long ServiceID) {
        APICode = "602033";
        HashMap<String, String> q = super.getReqData();
        // The key here is ServicesID, as in the delay-day calls, while most other calls use
        // ServiceID.
        q.put("ServicesID", ServiceID + "");
        return q;
    }

    /**
     * 获取客户
     */
    public BaseRequestBean getCustomer(CustomerE.GetCustomerE model) {
        APICode = "602001";
        request.Data = model;
        return request;
    }

    /**
     * 新增流程
     */
    public BaseRequestBean addService(List models) {
        // Takes a raw List, so any list of entries is stored as Data without a type check.
        APICode = "2520";
        request.Data = models;
        return request;
    }

    /**
     * 添加烟感
     */
    public BaseRequestBean addServiceYGC(Map<String, Object> models) {
        APICode = "602026";
        // The map of field names to values is sent as Data as given.
        request.Data = models;
        return request;
    }

    /**
     * 获取服务用户(建单选人)
     */
    public HashMap<String, String> getServiceUsers(long FlowID, int CurrStepID, long PrecinctID, long HouseID, int IsGetCurrStepUser) {
        APICode = "602004";
        HashMap<String, String> q = super.getReqData();
        // Numeric IDs are sent as decimal strings via String.valueOf.
        q.put("FlowID", String.valueOf(FlowID));
        q.put("CurrStepID", String.valueOf(CurrStepID));
        q.put("PrecinctID", String.valueOf(PrecinctID));
        q.put("HouseID", String.valueOf(HouseID));
        // The IsGetCurrStepUser key is only added when the flag is 1; with 0 or any other value it
        // is left out.
        if (IsGetCurrStepUser == 1) {
            q.put("IsGetCurrStepUser", String.valueOf(IsGetCurrStepUser));
        }
        return q;
    }

    /**
     * 获取服务类型明细
     *
     * @param StyleID
     * @param ParentID 为0时传空
     */
    public HashMap<String, String> getServiceType(String StyleID, long ParentID, String Keyword) {
        APICode = "602003";
        HashMap<String, String> q = super.getReqData();
        q.put("StyleID", StyleID);
        // A ParentID of 0 is sent as an empty string, so 0 gives "" and 15 gives "15".
        q.put("ParentID", ParentID == 0 ? "" : String.valueOf(ParentID));
        // Keyword is stored as given; a null argument stays a null value under the key.
        q.put("Keyword", Keyword);
        return q;
    }

    /**
     * 获取流程当前步骤及历史列表
     */
    public HashMap<String, String> getServiceProcess(long ServiceID) {
        // Current step plus history on 2522; getServiceDetail below uses 602014 with the same
        // ServiceID parameter.
        APICode = "2522";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;
    }

    /**
     * 获取流程详情
     */
    public HashMap<String, String> getServiceDetail(long ServiceID) {
        APICode = "602014";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;

    }

    /**
     * 微信回访
     */
    public HashMap<String, String> getGetWXEvaluate(long ServiceID) {
        APICode = "252003";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;
    }

    /**
     * 获取流程当前步骤信息
     */
    public HashMap<String, String> getServiceStepNow(long ServiceID) {
        APICode = "602005";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;
    }

    /**
     * 流程接单
     */
    public HashMap<String, String> serviceAccept(long ServiceID) {
        APICode = "602006";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        // Adds the department ID and name held in the local store to the accept request.
        q.put("OrderDepartment", LocalStoreSingleton.getInstance().getDepartmentID());
        q.put("OrderDepartmentName", LocalStoreSingleton.getInstance().getDepartmentName());
        return q;
    }

    /**
     * 流程转单
     */
    public HashMap<String, String> serviceTurn(long ServiceID, int CurrStepID, String Explain, String UserIdStr, Integer CopyUserId, Integer IsBuildReason) {
        APICode = "602009";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));//流程ID
        q.put("CurrStepID", String.valueOf(CurrStepID));//当前步骤ID
        q.put("Explain", Explain);//转单原因
        // The copy recipient key is only added when CopyUserId is not null.
        if (CopyUserId != null) {
            q.put("CopyUserId", CopyUserId + "");//抄送人ID
        }
        // Unlike CopyUserId, the IsBuildReason key is always present: a null argument puts a null
        // value, and 1 puts "1".
        q.put("IsBuildReason", IsBuildReason == null ? null : (IsBuildReason + ""));//是否创建工单提示信息
        // The same UserIdStr goes under ArryToUserIDs when the stored company ID equals "197", and
        // under ToUserID for any other company ID, null included.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            q.put("ArryToUserIDs", UserIdStr);//选择派单人员
        } else {
            q.put("ToUserID", UserIdStr);//选择派单人员
        }
        return q;
    }


    /**
     * 流程取消
     */
    public HashMap<String, String> serviceCancel(long ServiceID, String Explain) {
        APICode = "602013";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));//流程ID
        // The cancel reason is put as given, null included.
        q.put("Explain", Explain);//取消原因
        return q;
    }

    /**
     * 获取流程步骤日志信息列表
     */
    public HashMap<String, String> getHistoryStep(long ServiceID, int CurrStepId) {
        APICode = "602015";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        q.put("CurrStepID", String.valueOf(CurrStepId));
        return q;
    }

    /**
     * 退单
     *
     * @param ServiceID
     * @param CurrStepid
     * @param Explain
     * @param ToStepID
     */
    public HashMap<String, String> serviceBack(long ServiceID, int CurrStepid, String Explain, int ToStepID) {
        APICode = "602010";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        q.put("CurrStepID", String.valueOf(CurrStepid));
        q.put("Explain", Explain);
        // Target step for the return, sent beside the current step ID.
        q.put("ToStepID", String.valueOf(ToStepID));
        return q;
    }

    /**
     * 数据修改
     */
    public HashMap<String, String> serviceUpgrade(long ServiceID, int UpgradeType, long ServiceTypeID) {
        // UpgradeType and ServiceTypeID are sent with the service ID as decimal strings, with no
        // range checks.
        APICode = "602012";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        q.put("UpgradeType", String.valueOf(UpgradeType));
        q.put("ServiceTypeID", String.valueOf(ServiceTypeID));
        return q;
    }

    /**
     * 验收时 数据修改
     */
    public HashMap<String, String> serviceUpgradeOnYANSHOU(long ServiceID) {
        // Acceptance-time variant on 602018 sends only the service ID.
        APICode = "602018";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;
    }

    /**
     * 红点接口
     */
    public HashMap<String, String> getServiceFollow(long ServiceID) {
        APICode = "602021";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        return q;
    }
    /**
     * 红点接口
     */
    public HashMap<String, String> getServiceFollow(long ServiceID,int FlowType) {
        // Same code 602021 as the single-argument overload, adding FlowType; the other overload
        // sends no FlowType key.
        APICode = "602021";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", String.valueOf(ServiceID));
        q.put("FlowType",FlowType+"");
        return q;
    }
    /**
     * 服务增加跟进是否显示
     */
    public HashMap<String, String> getaddFollow() {
        APICode = "9991";
        return super.getReqData();
    }

    /**
     * 获取是否跟进完成
     */
    public HashMap<String, String> getIsDoneFollow(long ServiceID) {
        APICode = "9992";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", ServiceID + "");
        return q;
    }


    /**
     * 新增跟进
     */
    public BaseRequestBean addFollow(ServiceFollowE model) {
        // The follow-up entity goes out as Data through the shared request.
        APICode = "602020";
        request.Data = model;
        return request;
    }

    /**
     * 获取推迟天数列表
     */
    public HashMap<String, String> getDelayDaysList(long ServiceID) {
        APICode = "602024";
        HashMap<String, String> q = super.getReqData();
        q.put("ServicesID", String.valueOf(ServiceID));
        return q;
    }

    /**
     * 获取步骤列表
     */
    public HashMap<String, String> getStepList(long ServiceTypeID) {
        APICode = "602025";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceTypeID", String.valueOf(ServiceTypeID));
        return q;
    }

    /**
     * 增加推迟天数
     *
     * @param ServiceID
     * @param DelayDays
     * @param DelayReason
     * @param DelayUserName
     */
    public HashMap<String, String> addDelayDays(long ServiceID, int DelayDays, String DelayReason, String DelayUserName) {
        APICode = "602023";
        HashMap<String, String> q = super.getReqData();
        // Delay calls also key the ID as ServicesID; DelayDays is sent as a decimal string.
        q.put("ServicesID", String.valueOf(ServiceID));
        q.put("DelayDays", String.valueOf(DelayDays));
        q.put("DelayReason", DelayReason);
        q.put("DelayUserName", DelayUserName);
        return q;
    }

    /**
     * 编辑工单内容描述
     */
    public HashMap<String, String> doServiceEdit(ServiceEditE model) {
        APICode = "2565";
        HashMap<String, String> q = super.getReqData();
        // Fields are copied from the edit model by string concatenation, except Content, which is
        // put as is.
        q.put("BusinessID", model.BusinessID + "");
        q.put("Content", model.Content);
        q.put("ServiceTypeID", model.ServiceTypeID + "");
        q.put("Site", model.Site + "");
        q.put("IsChargePay", model.IsChargePay + "");
        return q;
    }

    /**
     * 收费列表
     */
    public HashMap<String, String> getChargeList(long ServiceID) {
        APICode = "5130";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", ServiceID + "");
        return q;
    }

    /**
     * 物料列表
     */
    public HashMap<String, String> getMaterielList(long ServiceID) {
        APICode = "6000325";
        HashMap<String, String> q = super.getReqData();
        q.put("ServiceID", ServiceID + "");
        // Adds the warehouse ID from the local store and asks for page 1 with a page size of 999,
        // so one request covers up to 999 materials.
        q.put("StoreHouseID", LocalStoreSingleton.getInstance().getWarehouseID() + "");
        q.put("PageSize", 999 + "");
        q.put("PageIndex", 1 + "");
        return q;
    }

    /**
     * 获取部门信息
     */
    public HashMap<String, String> getDepartmentInfo() {
        APICode = "252018";
        return super.getReqData();
    }

    /**
     * 删除物业收费
     *
     * @param ChargeDetailID
     * @param ServiceID
     */
    public HashMap<String, String> deleteCharge(String ChargeDetailID, String ServiceID) {
        APICode = "5112";
        HashMap<String, String> q = super.getReqData();
        q.put("ChargeDetailID", ChargeDetailID);
        // Both IDs arrive as Strings here and are stored unchanged.
        q.put("ServiceID", ServiceID);
        return q;
    }

    /**
     * 获取物业服务分类树
     *
     * @param StyleID 流程类型ID
     * @param ParentID 父分类ID，为0时传空
     * @param Keyword 查询关键词
     */
    public HashMap<String, String> getPropertyCategory(String StyleID, long ParentID, String Keyword) {
        APICode = "602110";
        HashMap<String, String> q = super.getReqData();
        q.put("StyleID", StyleID);
        // Same ParentID rule as getServiceType(), where 0 becomes an empty string; only the API
        // code differs.
        q.put("ParentID", ParentID == 0 ? "" : String.valueOf(ParentID));
        q.put("Keyword", Keyword);
        return q;
    }

    /**
     * 物业派单
     *
     * @param servicesId 工单id
     * @param serviceTypeId 物业服务分类id
     * @param serviceTypeName 物业服务分类名
     */
    public HashMap<String, String> serviceTurnToProperty(long servicesId, long serviceTypeId, String serviceTypeName) {
        APICode = "602111";
        HashMap<String, String> q = super.getReqData();
        // This call uses the lowerCamel keys servicesId, serviceTypeId and serviceTypeName.
        q.put("servicesId", servicesId + "");
        q.put("serviceTypeId", serviceTypeId + "");
        q.put("serviceTypeName", serviceTypeName);
        return q;
    }
    /**
     * 参数值
     */
    public String ParamValue;

    /**
     * 是否完成跟进
     */
    public Integer IsDone;
}
