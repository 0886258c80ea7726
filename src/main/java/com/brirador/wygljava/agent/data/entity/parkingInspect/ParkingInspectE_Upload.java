/*
 * The upload form of a parking inspection plan: status, operator and times, with its items in a
 * list that starts empty.
 */
package com.brirador.wygljava.agent.data.entity.parkingInspect;

import java.util.ArrayList;

/**
 * 园区巡查结果上传，带巡查项
 */
public class ParkingInspectE_Upload {
    public int ID;
    public int PlanStatus;
    public int OpUserID;
    public String OpStartTime;
    public String OpEndTime;
    public ArrayList<ParkingInspectItemE_Upload> ItemList = new ArrayList<ParkingInspectItemE_Upload>();
}
