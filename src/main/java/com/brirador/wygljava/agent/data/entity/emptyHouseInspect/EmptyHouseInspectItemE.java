/*
 * Adds the ID of the owning plan to the shared inspection item fields.
 */
package com.brirador.wygljava.agent.data.entity.emptyHouseInspect;

import com.brirador.wygljava.agent.data.entity.common.InspectItemBaseE;

/**
 * 空置房巡查项（本地表 Wygl_EmptyHouse_Inspect_Item）
 */
public class EmptyHouseInspectItemE extends InspectItemBaseE {
    public int EmptyHouseInspectPlanID;
}
