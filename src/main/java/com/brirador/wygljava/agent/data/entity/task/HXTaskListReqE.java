/*
 * Query shape for a paged task list. Every field is an int that defaults to 0, so any paging field
 * left unset is sent as 0.
 */
package com.brirador.wygljava.agent.data.entity.task;

/**
 * 任务列表查询条件
 */
public class HXTaskListReqE
{
    public int UserID;
    public int PrecinctID;
    /**
     * 1：我的待办，2：我的已办，3：我发起的，4：我指派的
     */
    public int TaskState;
    /**
     * 任务状态
     */
    public int TaskStatus;
    /**
     * 是否延期，2：全部
     */
    public int IsDelay;
    public int TaskTag;
    public int DateBefore;
    public int TaskSource;
    public int OrderBy;
    public int PageIndex;
    public int PageSize;
}
