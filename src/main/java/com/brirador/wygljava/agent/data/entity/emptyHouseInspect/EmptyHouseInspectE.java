/*
 * An empty-house inspection plan: the shared plan fields plus the house and its items. ItemList
 * starts empty, so items can be added directly.
 */
package com.brirador.wygljava.agent.data.entity.emptyHouseInspect;

import com.brirador.wygljava.agent.data.entity.common.InspectPlanBaseE;

import java.util.ArrayList;

/**
 * 空置房巡查计划（本地表 Wygl_EmptyHouse_Inspect）
 */
public class EmptyHouseInspectE extends InspectPlanBaseE {
    public long HouseID;
    public String HouseName;
    public ArrayList<EmptyHouseInspectItemE> ItemList = new ArrayList<EmptyHouseInspectItemE>();
}
