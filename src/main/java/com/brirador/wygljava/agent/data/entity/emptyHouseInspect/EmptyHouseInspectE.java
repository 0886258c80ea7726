package com.brirador.wygljava.agent.data.entity.emptyHouseInspect;

import java.util.ArrayList;

/**
 * 空置房巡查计划（本地表 Wygl_EmptyHouse_Inspect）
 */
public class EmptyHouseInspectE {
    public int ID;
    public long HouseID;
    public String HouseName;
    public String OpStartTime;
    public String OpEndTime;
    public String CycErrSpanName;
    public String CycleTypeName;
    //0 未巡查 2 已巡查
    public int PlanStatus;
    public String PlanStatusName;
    public int OpUserID;
    public String OpUserName;
    public int IsUpload;
    public long PrecinctID;
    public ArrayList<EmptyHouseInspectItemE> ItemList = new ArrayList<EmptyHouseInspectItemE>();
}
