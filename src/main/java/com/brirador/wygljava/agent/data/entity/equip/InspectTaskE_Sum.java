/*
 * Four int counts that summarise inspection tasks by completion state.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 巡检任务汇总
 */
public class InspectTaskE_Sum {
    public int TotalCount;
    public int UnCompCount;
    public int DoingCount;
    public int CompCount;
}
