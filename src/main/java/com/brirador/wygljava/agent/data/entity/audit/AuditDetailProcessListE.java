package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 审计问题处理进度的一步（6605 的记录）
 */
public class AuditDetailProcessListE {
    public String ActionDate;//操作时间
    public String ActionRemark;//操作说明
    public String ActionUserPosition;//操作人岗位
}
