/*
 * Plain task fields. The user and precinct IDs are ints, the dates are strings, and nothing is
 * validated.
 */
package com.brirador.wygljava.agent.data.entity.task;

/**
 * 新建任务（HX_B_Task.addNewTask 的 Data 列表项）
 */
public class HXTaskE
{
    public String TaskName;
    public String TaskContent;
    public int FollowUserID;//处理人
    public String StartDate;
    public String EndDate;
    public int PrecinctID;
}
