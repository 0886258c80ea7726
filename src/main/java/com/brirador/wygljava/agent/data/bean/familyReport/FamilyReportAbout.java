/*
 * Builds request maps for the declaration list and detail calls, each by setting APICode and then
 * adding its entries to the base map. Submitting works differently: SaveDataDetail sets the submit
 * code and hands back the declaration object itself, leaving the caller to send it.
 */
package com.brirador.wygljava.agent.data.bean.familyReport;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.HashMap;

/**
 * 亲属关系申报接口：列表、详情、提交
 */
public class FamilyReportAbout extends BBase {

    /**
     * 申报表单的选择项回调（亲属关系/关系细项/人员），和人员信息的应答
     */
    public interface DataListener {
        void getData(int position, int whichOne, int wAdapter);

        void onHttpSuccess(BaseResponseData data, String transCode);
    }

    /**
     * 申报列表；-1/空 为不限
     */
    public HashMap<String, String> getDataList(int CreateUserID, Long DepartmentID, String CreateDateTime, int CreatTimeOrder, int pageIndex) {
        APICode = "OA_getFamilyRelationByPage";
        HashMap<String, String> map = super.getReqData();
        // CreateUserID and CreatTimeOrder are always sent as decimal text, so -1 travels as "-1";
        // the boxed DepartmentID and the date become empty strings when null.
        map.put("CreateUserID", CreateUserID + "");
        map.put("DepartmentID", DepartmentID == null ? "" : DepartmentID + "");
        map.put("CreateDateTime", CreateDateTime == null ? "" : CreateDateTime);
        map.put("CreatTimeOrder", CreatTimeOrder + "");
        map.put("PageIndex", pageIndex + "");
        return map;
    }

    /**
     * 申报详情
     */
    public HashMap<String, String> getDataDetail(String id) {
        APICode = "OA_getFamilyRelationByID";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", id);
        return map;
    }

    /**
     * 提交申报
     */
    public FamilyDetailAll SaveDataDetail(FamilyDetailAll detail) {
        APICode = "OA_addFamilyRelation";
        return detail;
    }
}
