/*
 * A serializable material line of a maintenance task. Quantities are floats, so fractional amounts
 * are allowed.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 维保使用物料
 */
public class MaintainPlanMaterialE implements Serializable {
    public long MaintainPlanID;
    public long MaterialID;
    public String MaterialName;
    //使用数量
    public float MaterialAmount;
    //回收数量
    public float MaterialBalance;
}
