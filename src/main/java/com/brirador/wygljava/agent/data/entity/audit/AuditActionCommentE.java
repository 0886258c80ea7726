package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 整改评价（6609 的 Data）
 */
public class AuditActionCommentE {
    public long ID;
    public int IsTemp;//1：暂存，0：提交
    public int IsPass;//1：通过，0：不通过
    public String CorrectionFinishDelivery;//整改交付物
    public String CorrectionFinishRemark;//整改说明
}
