/*
 * Holds summary counters for inspection plans: total tasks, this week's completed and recheck
 * counts, completion, problems found, unfinished, overdue-unreported, and a seconds value.
 */
package com.brirador.wygljava.agent.data.entity.equip;

public class InspectPlanE_Sum {

    //任务总量
    public int TotalCount;

    //本周完成服务
    public int UpCount;

    //本周重检数量
    public int ReCheckCount;

    //设备巡检完成率
    public int CompCount;

    //巡检发现问题数
    public int BugCount;

    //未完成服务
    public int UnCompCount;

    //计划到期未报设备
    public int BugNoReportCount;

    public int Seconds;

}
