package com.brirador.wygljava.agent.data.entity.parkingInspect;

import java.util.ArrayList;

/**
 * 园区（空关）巡查计划（本地表 Wygl_Parking_Inspect）
 */
public class ParkingInspectE {
    public int ID;
    public long ParkingID;
    public String ParkingName;
    public String OpStartTime;
    public String OpEndTime;
    public String CycErrSpanName;
    public String CycleTypeName;
    //0 未巡查 1 巡查中 2 已巡查
    public int PlanStatus;
    public String PlanStatusName;
    public int OpUserID;
    public String OpUserName;
    public int IsUpload;
    public long PrecinctID;
    public ArrayList<ParkingInspectItemE_Upload> ItemList = new ArrayList<ParkingInspectItemE_Upload>();
}
