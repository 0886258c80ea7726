package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 审计问题提审（6603 的 Data 列表项）
 */
public class AuditAddE {
}
