/*
 * Builds the request payloads for the equipment inspection, plan, item and recheck calls. Each
 * method sets the inherited APICode and fills in the data. The task, plan, item and recheck
 * methods put their data on the shared request object and return that object. getParamType,
 * getEquipInfo and getBuildInfo return a getReqData string map with an ID-type field added, and
 * getEquipDoc and getMaintainPlanByIds return a new plain map. Because APICode and request.Data
 * live on the instance, each call replaces what the previous one set.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.ServicesE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class B_InspectTask extends BBase {
    /**
     * Every method that returns BaseRequestBean returns this same object with new Data, and t
     * points back at this bean.
     */
    BaseRequestBean request = new BaseRequestBean();

    public B_InspectTask() {
        this.request.t = this;
    }

    /**
     * 巡检任务-ID列表查询
     */
    public BaseRequestBean task_GetIDList(long tuser_id, String tdate) {
        // An Object map keeps TaskUserID and HouseID as numbers instead of converting them to
        // strings as getReqData maps do.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("TaskUserID", tuser_id);
        data.put("TaskDate", tdate);
        // HouseID is filled with the precinct ID from the local store.
        data.put("HouseID", LocalStoreSingleton.getInstance().getPrecinctID());
        this.APICode = "203101";

        this.request.Data = data;
        return this.request;
    }

    /**
     * 巡检任务-查询任务列表（单条或多条查询）
     */
    public BaseRequestBean task_GetByQuery(GetListByQueryE qe) {
        this.APICode = "203102";

        // The query entity is passed through unchanged as the request body.
        this.request.Data = qe;
        return this.request;
    }

    /**
     * 巡检计划-ID列表查询
     */
    public BaseRequestBean plan_GetIDList(GetListByQueryE qe) {
        this.APICode = "203111";

        this.request.Data = qe;
        return this.request;
    }

    /**
     * 巡检计划-查询计划列表（单条或多条查询）
     */
    public BaseRequestBean plan_GetByQuery(GetListByQueryE qe) {
        this.APICode = "203112";

        this.request.Data = qe;
        return this.request;
    }

    /**
     * 巡检计划上报保存
     */
    public BaseRequestBean plan_Save(List<InspectPlanE_Save> inspectPlanEs_save) {
        this.APICode = "203113";

        this.request.Data = inspectPlanEs_save;

        return this.request;
    }

    /**
     * 巡检子项-查询子项列表（单条或多条查询）
     */
    public BaseRequestBean item_GetByQuery(GetListByQueryE qe) {
        this.APICode = "203122";

        this.request.Data = qe;
        return this.request;
    }

    /**
     * 巡检子项结果保存
     */
    public BaseRequestBean item_Save(List<CheckItemInspectE_Save> checkItemInspectE_Saves) {
        this.APICode = "203123";
        this.request.Data = checkItemInspectE_Saves;

        return this.request;
    }


    /**
     * 巡检计划上报后报修回调
     */
    public BaseRequestBean item_RepairCallBack(CheckItemInspectE.CheckItemInspectE_IsReprot checkItemInspectE_isReprot) {
        this.APICode = "203124";

        // Only ID, ServicesID and IsReport are copied from the report object into the body.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("ID", checkItemInspectE_isReprot.ID);
        data.put("ServicesID", checkItemInspectE_isReprot.ServicesID);
        data.put("IsReport", checkItemInspectE_isReprot.IsReport);
        this.request.Data = data;

        return this.request;
    }


    /**
     * 根据项ID获取设备项内容
     */
    public HashMap<String, String> getParamType(String itemId) {
        this.APICode = "9904";
        // The getReqData base map is extended with ParamTypeID, which is the itemId string as
        // given.
        HashMap<String, String> data = super.getReqData();
        data.put("ParamTypeID", itemId);

        return data;
    }

    /**
     * 根据子项ID获取设备项内容
     */
    public Map<String, Object> getEquipDoc(long itemId) {
        APICode = "204001";
        // The returned map holds only ID and does not start from getReqData, unlike getParamType.
        Map<String, Object> data = new HashMap<>();
        data.put("ID", itemId);
        return data;
    }

    /**
     * 一人巡检复检
     *
     * @param services 复检明细
     **/
    public BaseRequestBean reCheck_Save(List<ServicesE> services) {
        this.APICode = "2520";
        // The list of recheck details becomes the body as it is.
        this.request.Data = services;

        return this.request;
    }

    //巡检计划设备信息
    public HashMap<String, String> getEquipInfo(long EquipID) {
        this.APICode = "2037";
        HashMap<String, String> reqData = super.getReqData();
        // The equipment ID is sent as its decimal string.
        reqData.put("ID", String.valueOf(EquipID));

        return reqData;
    }

    /**
     * 楼宇设施信息（扫码）
     */
    public HashMap<String, String> getBuildInfo(long BuildID) {
        this.APICode = "2038";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ID", String.valueOf(BuildID));
        return reqData;
    }

    /**
     * This builds a plain IDs map under the same APICode that B_MaintainPlan.getByIDs uses, but
     * without touching request.
     */
    public Map<String, Object> getMaintainPlanByIds(String IDs) {
        this.APICode = "203011";
        Map<String, Object> data = new HashMap<>();
        data.put("IDs", IDs);

        return data;
    }

}
