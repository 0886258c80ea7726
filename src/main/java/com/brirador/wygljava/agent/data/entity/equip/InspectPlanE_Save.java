/*
 * The upload form of one inspection plan: status, progress, timing and operator. Its check item
 * results are nested in lstCheck_Save, which starts empty so results can be appended directly.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检计划结果上传，带子项结果
 */
public class InspectPlanE_Save {
    public long ID;
    public long TaskID;
    public short PlanStatus;
    public short EquipStatus;
    public short BuildStatus;
    public int CompleteCount;
    public int CheckItemCount;
    public int Seconds;
    public long OpUserID;
    public String OpStartTime;
    public String OpEndTime;
    public List<CheckItemInspectE_Save> lstCheck_Save = new ArrayList<CheckItemInspectE_Save>();
}
