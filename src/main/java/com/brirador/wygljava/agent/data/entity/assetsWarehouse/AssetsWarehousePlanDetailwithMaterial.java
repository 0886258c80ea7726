/*
 * One item in an inventory plan, with booked amount and price, counted and adjusted amounts,
 * surplus unit price and a difference reason. AssetsWarehouseSaveMaterialE carries same-named
 * fields of the same types.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 盘点明细物品（3050122）
 */
public class AssetsWarehousePlanDetailwithMaterial implements Serializable {
    public long ID;
    public String InventoryState;
    public String AssetCode;
    public String MaterialCode;
    public String MaterialName;
    public int MaterialType;
    public String Brand;
    public String Model;
    public String Spec;
    public String MinUnitName;
    public float AccountAmount;
    public float AccountPrice;
    public float ActualAmount;
    public float AdjustAmount;
    public float Price;
    public float InventorySurplusUnitPrice;
    public String DiffReason;
    public String Remark;
    public String OBApplyUserName;
    public String ODUsePlace;
    public boolean isQrScan;
}
