/*
 * A serializable child equipment entry with number, name and ancestor name, all strings.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 下级设备
 */
public class SubordinateEquipBean implements Serializable {
    public String EquipID;
    public String EquipName;
    public String AncestorName;
}
