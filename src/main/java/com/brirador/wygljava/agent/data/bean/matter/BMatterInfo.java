/*
 * Holds a user's pending-item summary: one MatterDetailE per category, such as work, mail, news
 * and the quality tasks, plus the user id and a news-publishing flag. The three request methods
 * differ only in the API code they write into the inherited APICode field before returning the
 * base request map. Whichever of them ran last decides the code the object carries. toString lists
 * every field in declaration order.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;

import java.util.HashMap;

public class BMatterInfo extends BBase {
    /**
     * myWork : {"Notice":"0","OverShedule":"待办工作[0/已超期0项]","OverTimeWork":"0","Schedule":"0","WorkPlan":"0","Cost":"","WorkSocial":"0","WorkSpread":"0","WorkResume":"0","WorkTemporary":"0","Temporary":"","WorkInspect":"0","Inspect":"","WorkHint":"0","WorkMsg":"0","WorkLeave":"0"}
     * email : {"Notice":"0","OverShedule":"未读邮件[0/已超期0封]","Temporary":"","Schedule":"0","OverTimeWork":"0"}
     * message : {"Notice":"0","OverShedule":"未读消息[0/已超期0封]","Temporary":"","Schedule":"0","OverTimeWork":"0"}
     * news : {"Notice":"0","OverShedule":"未读新闻[0/已超期0篇]","Temporary":"","Schedule":"0","OverTimeWork":"0"}
     * weekPlan : {"Notice":"0","OverShedule":"已超期0项","Temporary":"-[分组]","Schedule":"-","OverTimeWork":"-"}
     * doc : {"Notice":"1","OverShedule":"未读公告[1/已超期0个]","Temporary":"","Schedule":"0","OverTimeWork":"0"}
     */
    /// <summary>
    /// 用户id
    /// </summary>
    public int UserID;
    /// <summary>
    /// 我的工作数目
    /// </summary>
    public MatterDetailE myWork;
    /// <summary>
    /// 电子邮件
    /// </summary>
    public MatterDetailE email;
    /// <summary>
    /// 消息
    /// </summary>
    public MatterDetailE message;
    /// <summary>
    /// 新闻
    /// </summary>
    public MatterDetailE news;
    /// <summary>
    /// 工作计划
    /// </summary>
    public MatterDetailE weekPlan;
    /// <summary>
    /// 制度文档
    /// </summary>
    public MatterDetailE doc;
    /// <summary>
    /// 我的质检任务
    /// </summary>
    public MatterDetailE myQTask;
    /// <summary>
    /// 我的质检核查
    /// </summary>
    public MatterDetailE myQCheck;
    /// <summary>
    /// 我的质检整改
    /// </summary>
    public MatterDetailE myQRevise;
    /// <summary>
    /// 我的质检复查
    /// </summary>
    public MatterDetailE myQReview;
    /// <summary>
    /// 我的现场服务
    /// </summary>
    public MatterDetailE myServices;
    /// <summary>
    /// 我的现场稽核待办
    /// </summary>
    public MatterDetailE myMobileAudit;
    /// <summary>
    /// 我的任务记录核查
    /// </summary>
    public MatterDetailE myQRecordCheck;

    /// <summary>
    /// 发布新闻权限
    /// </summary>
    public Boolean NewsRight;

    /**
     * Lets a caller choose any code. The field is set before super.getReqData() builds the map,
     * and no extra parameters are added.
     */
    public HashMap<String, String> getReqData(String apiCode) {
        APICode = apiCode;
        return super.getReqData();
    }

    /**
     * The no-argument form is overridden to always use 253201. Any call to getReqData() on this
     * type gets that code instead of whatever APICode held before.
     */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "253201";
        return super.getReqData();
    }

    /**
     * Follows the same pattern with code 6308 and adds nothing to the map.
     */
    public HashMap<String, String> getRecordCheckCount(){
        APICode = "6308";
        return super.getReqData();
    }

    /**
     * Fields are joined by string concatenation, so a null MatterDetailE or NewsRight prints as
     * "null". Non-null entries print through MatterDetailE's own toString.
     */
    @Override
    public String toString() {
        return "BMatterInfo{" +
                "UserID=" + UserID +
                ", myWork=" + myWork +
                ", email=" + email +
                ", message=" + message +
                ", news=" + news +
                ", weekPlan=" + weekPlan +
                ", doc=" + doc +
                ", myQTask=" + myQTask +
                ", myQCheck=" + myQCheck +
                ", myQRevise=" + myQRevise +
                ", myQReview=" + myQReview +
                ", myServices=" + myServices +
                ", myMobileAudit=" + myMobileAudit +
                ", myQRecordCheck=" + myQRecordCheck +
                ", NewsRight=" + NewsRight +
                '}';
    }
}
