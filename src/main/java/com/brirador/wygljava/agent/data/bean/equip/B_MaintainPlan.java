/*
 * Builds the request payloads for maintenance plan and recheck calls. Each method sets the
 * inherited APICode and then either puts an entity, list or IDs map on the shared request object,
 * or returns a getReqData string map with extra fields. Every call replaces APICode, and the
 * request-based calls also replace request.Data on this instance.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class B_MaintainPlan extends BBase{
	/**
	 * One request object is reused by getIDList, getByIDs, Save, getRecheckIDList and SaveRecheck,
	 * and t points back at this bean.
	 */
	BaseRequestBean request = new BaseRequestBean();

	public B_MaintainPlan() {
		this.request.t = this;
	}

	public BaseRequestBean getIDList(MaintainPlanE_GetIDList e) {
		this.APICode = "203010";
		this.request.Data = e;
		return this.request;
	}

	public BaseRequestBean getByIDs(String IDs) {
		// The IDs string is sent as given, as one value in the map rather than split into a list.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("IDs", IDs);

		this.APICode = "203011";
		this.request.Data = data;

		return this.request;
	}

	public BaseRequestBean Save(List<MaintainPlanE_Save> checkPlanSaves) {
		this.APICode = "203012";
		this.request.Data = checkPlanSaves;

		return this.request;
	}

	/**
	 * 根据项ID获取维保内容
	 */
	public HashMap<String, String> getMaterial(long classId) {
		this.APICode = "203013";
		HashMap<String, String> data = super.getReqData();
		// The class ID is turned into a decimal string, for example 12 becomes "12".
		data.put("MaterialClassID", classId + "");
		//默认填充
		data.put("ShowKind", "0");

		return data;
	}

	/**
	 * 更新维护报修回调
	 */
	public HashMap<String, String> updateServiceID(long id,long servicesID) {
		this.APICode = "203014";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("ID", id+"");
		// The services ID is sent under the key ServiceID.
		reqData.put("ServiceID", servicesID+"");

		return reqData;
	}


	public BaseRequestBean getRecheckIDList(MaintainPlanE_GetRecheckIDList e) {
		this.APICode = "203020";
		this.request.Data = e;
		return this.request;
	}

	public BaseRequestBean SaveRecheck(List<MaintainPlanE_SaveRecheck> maintainPlanE_saveRechecks) {
		this.APICode = "203021";
		this.request.Data = maintainPlanE_saveRechecks;

		return this.request;
	}
}
