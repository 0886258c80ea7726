package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 延期申请（6606 的 Data）
 */
public class AuditActionDelayE {
    public long ID;
    public int IsTemp;//1：暂存，0：提交
    public int DelayDays;//延期天数
    public String DelayReason;//延期原因
}
