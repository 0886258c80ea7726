/*
 * Adds the ID of the owning parking plan to the shared item fields. The local plan list reuses
 * this same class.
 */
package com.brirador.wygljava.agent.data.entity.parkingInspect;

import com.brirador.wygljava.agent.data.entity.common.InspectItemBaseE;

/**
 * 园区巡查项（本地表 Wygl_Parking_Inspect_Item），下载与上传共用
 */
public class ParkingInspectItemE_Upload extends InspectItemBaseE {
    public int ParkingInspectPlanID;
}
