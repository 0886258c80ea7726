/*
 * Builds request payloads for the quality-inspection, review and rectification calls: each method
 * first stores a numeric code in the inherited APICode, then returns either the shared
 * BaseRequestBean with its Data set to the given entity, or a string map from getReqData filled
 * with query fields. All entity-based methods reuse the one request object, so each call
 * overwrites the Data left by the previous one, and a bean returned earlier changes when another
 * such method runs. APICode is also overwritten on every call, so it matches only the latest
 * builder method called on this instance.
 */
package com.brirador.wygljava.agent.data.bean.qualityRecord;

import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;

/**
 * 质检记录BizBean
 */

public class B_QualityRecord extends BBase {
    /**
     * Created once per instance and handed out by every entity-based method, so callers holding an
     * earlier return see its Data change when another of those methods is called.
     */
    BaseRequestBean request = new BaseRequestBean();
    public B_QualityRecord() {
        // Set once here; after this the entity methods only replace Data.
        request.t = this;
    }
    /**
     * Sends the filter entity as Data under code 6302; getUndertakeList sends the same entity type
     * under 6902.
     */
    public BaseRequestBean getRecordList(QualityRecordE.QualityRecordE_GetByUserID entity){
        this.APICode = "6302";
        request.Data=entity;
        return request;
    }

    public BaseRequestBean getUndertakeList(QualityRecordE.QualityRecordE_GetByUserID entity){
        this.APICode = "6902";
        request.Data=entity;
        return request;
    }

    /**
     * Record and undertake variants differ only in entity type and code (6303 vs 6903); the same
     * pairing holds for 6304/6904 and 6305/6905.
     */
    public BaseRequestBean getParentIDsByRecordID(QualityRecordDetailE.QualityRecordDetailE_GetParentIDsByRecordID entity){
        this.APICode = "6303";
        request.Data=entity;
        return request;
    }
    public BaseRequestBean getParentIDsByUndertakeID(UndertakeListBean.GetParentIDsByRecordID entity){
        this.APICode = "6903";
        request.Data=entity;
        return request;
    }

    public BaseRequestBean getParentByID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID entity){
        this.APICode = "6304";
        request.Data=entity;
        return request;
    }

    public BaseRequestBean getUndertakeParentByID(UndertakeListBean.GetParentByID entity){
        this.APICode = "6904";
        request.Data=entity;
        return request;
    }
    /**
     * The whole list becomes Data as given; an empty list is passed through as is.
     */
    public BaseRequestBean upload(List<QualityRecordDetailE.QualityRecordDetailE_Save> entity){
        this.APICode = "6305";
        request.Data=entity;
        return request;
    }
    public BaseRequestBean undertakeUpload(List<QualityRecordDetailE.QualityRecordDetailE_Save> entity){
        this.APICode = "6905";
        request.Data=entity;
        return request;
    }
    public BaseRequestBean submit(List<QualityRecordE.QualityRecordE_Submit> entity){
        this.APICode = "6306";
        request.Data=entity;
        return request;
    }

    //获取质检记录汇总
    public HashMap<String, String> getQualityRecordOverview(){
        this.APICode = "6308";
        // Adds no fields of its own, so the map holds only what getReqData supplies.
        return super.getReqData();
    }
    //更新质检记录复检负责人
    public HashMap<String, String> UpdateQualityRecordOverviewPeople(long RecordID, int RecheckUserID){
        this.APICode = "6309";
        HashMap<String, String> reqData = super.getReqData();
        // Numbers become strings by concatenation, e.g. RecordID 42 is stored as "42".
        reqData.put("RecordID", ""+RecordID);
        reqData.put("RecheckUserID", ""+RecheckUserID);
        return reqData;
    }
    //更新质检记录整改负责人
    public HashMap<String, String> UpdateQualityRecordRevisePeople(long RecordID, int ReviseUserID){
        this.APICode = "6310";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("RecordID", ""+RecordID);
        reqData.put("ReviseUserID", ""+ReviseUserID);
        return reqData;
    }

    //获取复检待办任务列表
    public HashMap<String, String> getQualityRecordReviewList(int IsReexamine, int pageIndex, Long departmentID, String beginDate, String endDate){
        this.APICode = "6401";
        HashMap<String, String> reqData = super.getReqData();
        // The current user's ID is the filter; the other list methods below differ only in the key
        // that carries it (CreateUserID, ManageUserID or ReviseUserID), the flag name (IsReexamine
        // or IsRevised) and the code.
        reqData.put("CheckUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsReexamine", ""+IsReexamine);
        // PageIndex is sent as given, while PageSize is fixed at 10 further down, so callers
        // cannot choose the page size.
        reqData.put("PageIndex", ""+pageIndex);
        // A departmentID of 0 leaves the filter out; comparing the Long with 0 unboxes it, so a
        // null departmentID throws NullPointerException and 0, not null, means all departments.
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        // Null dates are left out of the map entirely rather than sent with an empty value.
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }
    //获取我建立的质检记录列表   复检
    public HashMap<String, String> getQualityRecordInitiateReviewList(int IsReexamine, int pageIndex, Long departmentID, String beginDate, String endDate){
        this.APICode = "6410";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("CreateUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsReexamine", ""+IsReexamine);
        reqData.put("PageIndex", ""+pageIndex);
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }
    //获取我建立的质检记录列表   整改
    public HashMap<String, String> getQualityRecordInitiateRectifyList(int IsRevised, int pageIndex, Long departmentID, String beginDate, String endDate){
        // Same shape as the review lists, but the status flag is sent as IsRevised instead of
        // IsReexamine.
        this.APICode = "6409";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("CreateUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsRevised", ""+IsRevised);
        reqData.put("PageIndex", ""+pageIndex);
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }
    //获取配置质检记录列表   整改
    public HashMap<String, String> getQualityRecordAssignRectifyList(int IsRevised, int pageIndex, Long departmentID, String beginDate, String endDate){
        this.APICode = "6411";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ManageUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsRevised", ""+IsRevised);
        reqData.put("PageIndex", ""+pageIndex);
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }
    //获取配置质检记录列表   复检
    public HashMap<String, String> getQualityRecordAssignReviewList(int IsReexamine, int pageIndex, Long departmentID, String beginDate, String endDate){
        this.APICode = "6412";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ManageUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsReexamine", ""+IsReexamine);
        reqData.put("PageIndex", ""+pageIndex);
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }
    //获取整改待办任务列表
    public HashMap<String, String> getQualityRecordRectifyList(int IsRevised, int pageIndex, Long departmentID, String beginDate, String endDate){
        this.APICode = "6405";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ReviseUserID", ""+LocalStoreSingleton.getInstance().getUserId());
        reqData.put("IsRevised", ""+IsRevised);
        reqData.put("PageIndex", ""+pageIndex);
        if (departmentID!=0) reqData.put("DepartmentID", ""+departmentID);
        if (beginDate!=null) reqData.put("BeginDate", beginDate);
        if (endDate!=null) reqData.put("EndDate", endDate);
        reqData.put("PageSize", "10");
        return reqData;
    }

    //获取复检待办任务项目数
    public HashMap<String, String> getQualityRecordReviewDetailCount(long QualityRecordID){
        this.APICode = "6404";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("QualityRecordID", ""+QualityRecordID);
        // Adds IsGetCount=1 next to the record key; getQualityRecordRectifyDetailCount builds the
        // same pair under 6408.
        reqData.put("IsGetCount", "1");
        return reqData;
    }
    //获取整改单自动生成项目详情
    public HashMap<String, String> getQualityRecordRectifywDetail(long QualityRecordID){
        this.APICode = "6406";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("QualityRecordID", ""+QualityRecordID);
        return reqData;
    }
    //获取整改待办任务项目数
    public HashMap<String, String> getQualityRecordRectifyDetailCount(long QualityRecordID){
        this.APICode = "6408";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("QualityRecordID", ""+QualityRecordID);
        reqData.put("IsGetCount", "1");
        return reqData;
    }

    /**
     * Uses the shared request like the other entity methods; saveQualityRecordReviewDetail below
     * differs only by code 6403.
     */
    public BaseRequestBean  saveQualityRecordRectifyDetail(List<QualityRecordReviewDetailE.ReviewDetailSaveE> entity){
        this.APICode = "6407";
        request.Data=entity;
        return request;
    }

    public HashMap<String, String>  getQualityRecordReviewDetail(long QualityRecordID){
        this.APICode = "6402";
        HashMap<String, String> reqData = super.getReqData();
        //质检单主键
        reqData.put("QualityRecordID", ""+QualityRecordID);
        return reqData;
    }
    public BaseRequestBean saveQualityRecordReviewDetail(List<QualityRecordReviewDetailE.ReviewDetailSaveE> entity){
        this.APICode = "6403";
        request.Data=entity;
        return request;
    }

}
