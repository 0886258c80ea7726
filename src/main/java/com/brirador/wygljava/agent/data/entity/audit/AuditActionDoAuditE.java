package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 审核/退回（6608 的 Data）
 */
public class AuditActionDoAuditE {
    public long ID;
    public String CreateAuditRemark;//审核意见
    public String Evaluate1ApprovalRemark;//综合评估意见1
    public String Evaluate2ApprovalRemark;//综合评估意见2
    public int OpType;//操作类型，正常审核：0，退回：1
}
