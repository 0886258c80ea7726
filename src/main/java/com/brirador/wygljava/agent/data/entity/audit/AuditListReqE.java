/*
 * Paging filter for the list: user ID, page index and page size.
 */
package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 审计问题列表查询条件（6602 的 Data）
 */
public class AuditListReqE {
    public int UserID;
    public int PageIndex;
    public int PageSize;
}
