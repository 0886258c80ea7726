/*
 * The same task fields as HXTaskE plus PlanID and QualityDetailIDs. PlanID defaults to 0 and
 * QualityDetailIDs defaults to null.
 */
package com.brirador.wygljava.agent.data.entity.task;

/**
 * 新建任务（6203 的 Data 列表项）
 */
public class TaskE_Save
{
    public String TaskName;
    public String TaskContent;
    public int FollowUserID;//处理人
    public String StartDate;
    public String EndDate;
    public int PrecinctID;
    /**
     * 由品质检查整改发起时：检查计划与不合格明细ID（逗号分隔）
     */
    public long PlanID;
    public String QualityDetailIDs;
}
