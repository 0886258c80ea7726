/*
 * Builds parameter maps for the arrears-collection endpoints 5201 to 5205. Each method sets
 * APICode, starts from the base parameters and adds its own. Where a method takes precinctID or
 * userID, those override the values filled in from the current session.
 */
package com.brirador.wygljava.agent.data.bean.arrears;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 欠费催缴接口：5201 统计，5202 列表，5203 详情，5204 延期记录，5205 提交催缴跟进
 */
public class ArrearsAbout extends BBase {

    /**
     * 5201.欠费统计
     */
    public HashMap<String, String> getArrearsStatisticData(int precinctID, int userID) {
        // APICode lives on the bean, so whichever method was called last decides the code sent.
        APICode = "5201";
        HashMap<String, String> map = super.getReqData();
        // Overwrites the base PrecinctID and UserID with the arguments, so a different project or
        // user can be queried.
        map.put("PrecinctID", "" + precinctID);
        map.put("UserID", "" + userID);
        return map;
    }

    /**
     * 5202.催缴列表
     *
     * @param type 0 待催缴，1 已催缴
     */
    public HashMap<String, String> queryArrearsList(int precinctID, int userID, int type, String keyword,
                                                    String progressStatus, String reminderResult,
                                                    String beginDate, String endDate, int pageIndex) {
        APICode = "5202";
        HashMap<String, String> map = super.getReqData();
        map.put("PrecinctID", "" + precinctID);
        map.put("UserID", "" + userID);
        // type is 0 for charges still to be collected and 1 for those already chased, sent as text
        // along with the page index.
        map.put("Type", "" + type);
        // Null filter strings are sent as empty strings.
        map.put("Keyword", keyword == null ? "" : keyword);
        map.put("ProgressStatus", progressStatus == null ? "" : progressStatus);
        map.put("ReminderResult", reminderResult == null ? "" : reminderResult);
        map.put("BeginDate", beginDate == null ? "" : beginDate);
        map.put("EndDate", endDate == null ? "" : endDate);
        map.put("PageIndex", "" + pageIndex);
        return map;
    }

    /**
     * 5203.催缴函详情及催缴记录
     */
    public HashMap<String, String> queryArrearsDetailData(long chargeReminderLetterID) {
        APICode = "5203";
        HashMap<String, String> map = super.getReqData();
        // The letter ID selects the reminder letter whose details and follow-up records are
        // returned.
        map.put("ChargeReminderLetterID", "" + chargeReminderLetterID);
        return map;
    }

    /**
     * 5204.延期记录
     */
    public HashMap<String, String> queryArrearsDelayData(long chargeReminderLetterID) {
        APICode = "5204";
        HashMap<String, String> map = super.getReqData();
        // Uses the same letter ID as 5203 but returns the letter's extension records.
        map.put("ChargeReminderLetterID", "" + chargeReminderLetterID);
        return map;
    }

    /**
     * 5205.提交催缴跟进
     */
    public HashMap<String, String> postArrearsFollowData(long chargeReminderLetterID, int userID, int progressStatus,
                                                         int reminderResult, int rejectResultType, String content,
                                                         String promiseDate, long dealUserID) {
        APICode = "5205";
        HashMap<String, String> map = super.getReqData();
        map.put("ChargeReminderLetterID", "" + chargeReminderLetterID);
        // As in 5201 and 5202, the passed userID replaces the session's UserID.
        map.put("UserID", "" + userID);
        map.put("ProgressStatus", "" + progressStatus);
        map.put("ReminderResult", "" + reminderResult);
        map.put("RejectResultType", "" + rejectResultType);
        // Content and PromiseDate are added as given, so a null stays null rather than becoming an
        // empty string as in 5202.
        map.put("Content", content);
        map.put("PromiseDate", promiseDate);
        map.put("DealUserID", "" + dealUserID);
        return map;
    }
}
