/*
 * Builds the request payloads for the audit (approval) API calls. Each method sets the inherited
 * APICode to its call's code. Query-style calls return a string map that starts from the inherited
 * getReqData and then gets their ID keys. Entity-style calls put their entity on one shared
 * BaseRequestBean and return it. APICode and that request object live on the instance, so the bean
 * holds only the most recent call. Each result should be sent before the next builder runs.
 */
package com.brirador.wygljava.agent.data.bean.audit;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionCommentE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDelayE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDoAuditE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionReviseDoneE;
import com.brirador.wygljava.agent.data.entity.audit.AuditAddE;
import com.brirador.wygljava.agent.data.entity.audit.AuditListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class B_Audit extends BBase
{
    /**
     * One request object is reused by every entity-based builder below, and each of them returns
     * this same instance rather than a new one.
     */
    BaseRequestBean request = new BaseRequestBean();

    public int Code;
    public String Summary;

    public B_Audit()
    {
        // The request is linked back to this bean once, in the constructor. The link stays valid
        // for every builder because the request field is never replaced.
        request.t = this;
    }

    //6601.获取审批信息数量
    public HashMap<String, String> getAuditMain(long userID)
    {
        APICode = "6601";
        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + userID);
        return map;
    }

    //6602.获取审批列表
    public BaseRequestBean getAuditList(AuditListReqE entity)
    {
        APICode = "6602";
        // Data is overwritten on the shared request, so a request returned earlier now carries
        // this entity instead of its own.
        request.Data = entity;
        return request;
    }

    //6608.审批通过/驳回
    public BaseRequestBean doAudit(AuditActionDoAuditE entity)
    {
        APICode = "6608";
        request.Data = entity;
        return request;
    }

    //6603.审批申请提审
    public BaseRequestBean addNewAudit(List<AuditAddE> entities)
    {
        APICode = "6603";
        // The whole list goes out as Data in one request, so several audit entries are submitted
        // together under one code.
        request.Data = entities;
        return request;
    }

    //6604.审批详情
    public HashMap<String, String> getAuditDetail(long id)
    {
        APICode = "6604";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + id);
        return map;
    }

    //6605.审批进度
    public HashMap<String, String> getAuditProcess(long id)
    {
        APICode = "6605";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + id);
        return map;
    }

    //6606.延期完成审批
    public BaseRequestBean doDelay(AuditActionDelayE entity)
    {
        APICode = "6606";
        request.Data = entity;
        return request;
    }

    //6607.修改驳回申请再次提审
    public BaseRequestBean doReviseDone(AuditActionReviseDoneE entity)
    {
        APICode = "6607";
        request.Data = entity;
        return request;
    }

    //6609.抄送备注
    public BaseRequestBean doComment(AuditActionCommentE entity)
    {
        APICode = "6609";
        request.Data = entity;
        return request;
    }

    //6610.删除审批
    public HashMap<String, String> doDelete(long id, long UserID)
    {
        // Both IDs are sent as decimal strings built by concatenation; for example, id 42 and
        // UserID 7 give ID "42" and UserID "7".
        APICode = "6610";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + id);
        map.put("UserID", "" + UserID);
        return map;
    }
}
