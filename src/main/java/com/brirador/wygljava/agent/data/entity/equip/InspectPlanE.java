/*
 * A serializable local equipment inspection plan: task and schedule links, plan and equipment
 * status, progress counts, cycle settings, allowed time window, operator and times. It also holds
 * equipment and building display fields, and all dates are strings.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 设备巡检计划（本地表 Wygl_Equip_EquipInspectPlan）
 */
public class InspectPlanE implements Serializable {
    public long ID;
    public long TaskID;
    public long EquipID;
    public long ScheduleID;
    //0 未检 1 进行中 2 已检
    public short PlanStatus;
    public String PlanStatusName;
    public String PlanDate;
    //0 停机 1 运行
    public short EquipStatus;
    /**
     * CompleteCount and CheckItemCount are separate counters, and nothing in this class keeps them
     * in step.
     */
    public int CompleteCount;
    public int CheckItemCount;
    public int Seconds;
    public String CycErrBeginDate;
    public String CycErrEndDate;
    public long OpUserID;
    public String OpUserName;
    public String OpStartTime;
    public String OpEndTime;
    public long ClassID;
    public String EquipName;
    public String EquipCode;
    public String ImageUrl;
    public String Location;
    public int PlanIndex;
    public int CycleTypeID;
    public String CycleTypeName;
    public long ParentID;
    public String OperationType;
    //允许巡检时间段
    public String DeviationBegin;
    public String DeviationEnd;
    //两次巡检的最小间隔（分钟）
    public int Interval;
    public int CycleCount;
    public int CycleValue;
    public String CycleName;
    //楼宇设施巡检
    public long BuildID;
    public String BuildName;
    public String BuildCode;
    public short BuildStatus;
}
