package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 整改完成（6607 的 Data）
 */
public class AuditActionReviseDoneE {
    public long ID;
    public int IsTemp;//1：暂存，0：提交
    public String AuditedBodyOpinion;//被审计单位意见
    public String CorrectionFinishDate;//整改完成时间
}
