/*
 * Builds request maps for the important-information list, its detail view and the form used to add
 * a report. Each builder sets APICode and then fills the base map; the form request sends the base
 * map alone.
 */
package com.brirador.wygljava.agent.data.bean.importantInfoReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 重大信息报告：列表，和新增报告所用的BPM表单（记录为本类：path、bpmName、businessName）
 */
public class BImportantInfoAbout extends BBase {
    public String path;//BPM站点地址
    public String bpmName;//表单流程名
    public String businessName;//业务名称

    //OA_getImportantMessageByPageMobile.重大信息列表；-1/空为不限
    public HashMap<String, String> getInfoListData(int houseProjectID, int pageIndex, String reportStartDate, String reportEndDate,
                                                   String happenStartDate, String happenEndDate, int orderNum, int informationType, int eventStatus) {
        APICode = "OA_getImportantMessageByPageMobile";
        HashMap<String, String> map = super.getReqData();
        // The five ints are always written as decimal text, so -1 arrives as "-1"; the four date
        // strings are stored as passed, null included.
        map.put("HouseProjectID", houseProjectID + "");
        map.put("PageIndex", pageIndex + "");
        map.put("ReportStartDate", reportStartDate);
        map.put("ReportEndDate", reportEndDate);
        map.put("HappenStartDate", happenStartDate);
        map.put("HappenEndDate", happenEndDate);
        map.put("OrderNum", orderNum + "");
        map.put("InformationType", informationType + "");
        map.put("EventStatus", eventStatus + "");
        return map;
    }

    //OA_getWfBusinessBpmByBusinessCode.新增重大信息的表单
    public HashMap<String, String> GetFollowDataAddNew() {
        APICode = "OA_getWfBusinessBpmByBusinessCode";
        return super.getReqData();
    }

    //OA_getImportantMessageByID.重大信息详情
    public HashMap<String, String> getInfoDetail(String taskID) {
        // TaskID is text and goes in unchanged.
        APICode = "OA_getImportantMessageByID";
        HashMap<String, String> map = super.getReqData();
        map.put("TaskID", taskID);
        return map;
    }
}
