/*
 * A query filter for maintenance task IDs, made of the responsible user and a start date.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 维保任务ID列表查询条件
 */
public class MaintainPlanE_GetIDList {
    public long ChargeUserID;
    public String BeginDate;
}
