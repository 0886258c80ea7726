/*
 * A serializable building facility record: its ID and name, plus the house it belongs to.
 */
package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.io.Serializable;

/**
 * 楼宇设施档案（扫码查看楼宇）
 */
public class EquipInfoE implements Serializable {
    public long ID;
    public String BuildName;
    public long HouseID;
    public String HouseName;
}
