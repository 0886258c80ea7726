/*
 * A parking inspection plan: the shared plan fields plus the parking area and its items, which
 * reuse the upload item type. ItemList starts empty.
 */
package com.brirador.wygljava.agent.data.entity.parkingInspect;

import com.brirador.wygljava.agent.data.entity.common.InspectPlanBaseE;

import java.util.ArrayList;

/**
 * 园区（空关）巡查计划（本地表 Wygl_Parking_Inspect）
 */
public class ParkingInspectE extends InspectPlanBaseE {
    public long ParkingID;
    public String ParkingName;
    public ArrayList<ParkingInspectItemE_Upload> ItemList = new ArrayList<ParkingInspectItemE_Upload>();
}
