/*
 * Serializable task row for one device under a plan, holding the plan and device IDs, the device
 * name, the item count and the isFromScan flag.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

import java.io.Serializable;

/**
 * 公租房巡检任务（设备）
 */
public class PRHTaskBean implements Serializable {

    public long PlanID;
    public long EquipID;
    public String EquipName;
    public int ItemCount;
    /**
     * 扫码进入
     */
    public boolean isFromScan;
}
