/*
 * One inventory plan row keyed by PlanDetailID, with plan name, status text and store house name.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 盘点计划（3050121）
 */
public class AssetsWarehouseCheckDataE implements Serializable {
    public long PlanDetailID;
    public String PlanName;
    public String SchemeStatus;
    public String StoreHouseName;
}
