/*
 * A query filter for recheck task IDs, made of the recheck user and the recheck time.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 维保抽查任务ID列表查询条件
 */
public class MaintainPlanE_GetRecheckIDList {
    public long ReCheckUserID;
    public String ReCheckTime;
}
