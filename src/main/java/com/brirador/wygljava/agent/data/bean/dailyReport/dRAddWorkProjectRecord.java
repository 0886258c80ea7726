/*
 * Holds one work-content record and builds its upload request. Upload makes a fresh
 * BaseRequestBean that points back to this object, and fills its Data with a map built from this
 * object's own fields.
 */
package com.brirador.wygljava.agent.data.bean.dailyReport;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 添加工作内容
 */

public class dRAddWorkProjectRecord extends BBase {

    /**
     * 添加工作内容<br/>
     * 【员工ID】*
     */
    public int UserID;

    /**
     * 添加工作内容<br/>
     * 【记录日期】*
     */
    public String RecordDate;

    /**
     * 添加工作内容<br/>
     * 【记录内容】*
     */
    public String RecordContent;

    /**
     * 添加工作内容<br/>
     * 【创建时间】*
     */
    public String CreateTime;

    public BaseRequestBean Upload(List<dRAddWorkProjectRecord> data) {
        APICode = "HR_WorkProject_addWorkProjectRecordList";
        // A new request per call, so earlier returned requests are not changed.
        request = new BaseRequestBean();
        request.t = this;
        request.Data = getReqData(UserID, RecordDate, RecordContent, CreateTime);
        return request;
    }

    public BaseRequestBean request;

    /**
     * 构建上传数据
     */
    public HashMap<String, String> getReqData(int UserID, String RecordDate, String RecordContent, String CreateTime) {
        APICode = "HR_WorkProject_addWorkProjectRecordList";
        HashMap<String, String> hashMap = super.getReqData();
        // Any UserID in the base map is dropped and replaced by the argument's value.
        hashMap.remove("UserID");
        hashMap.put("UserID", UserID + "");
        // Concatenating with "" turns a null argument into the text "null" rather than leaving the
        // value null.
        hashMap.put("RecordDate", RecordDate + "");
        hashMap.put("RecordContent", RecordContent + "");
        hashMap.put("CreateTime", CreateTime + "");
        return hashMap;
    }
}
