/*
 * Serializable plan row with the house ID and name, schedule, cycle and span names, the item count
 * and completed count, and the isFromScan flag.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

import java.io.Serializable;

/**
 * 公租房巡检计划
 */
public class PRHPlanBean implements Serializable {

    public long HouseID;
    public String HouseName;
    public String ScheduleName;
    public String CycleTypeName;
    public String CycErrDaySpanName;
    public int ItemCount;
    public int CompleteCount;
    /**
     * 扫码进入
     */
    public boolean isFromScan;
}
