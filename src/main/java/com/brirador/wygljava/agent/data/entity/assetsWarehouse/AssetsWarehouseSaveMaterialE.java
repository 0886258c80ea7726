/*
 * The fields kept for each counted item on save; each name and type matches a field of
 * AssetsWarehousePlanDetailwithMaterial.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * 盘点保存的物品（3050123）
 */
public class AssetsWarehouseSaveMaterialE {
    public long ID;
    public float ActualAmount;
    public String Remark;
    public String DiffReason;
    public float AccountAmount;
    public float AccountPrice;
    public float InventorySurplusUnitPrice;
}
