/*
 * One stock item offered for selection, with class, codes, brand, model, spec, quantities, price
 * and store details.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产仓库物品
 */
public class AssetsWarehouseMaterialE implements Serializable {
    public long ID;
    public String MaterialID;
    public String MaterialCode;
    public String MaterialName;
    public String MaterialClassName;
    public String MaterialType;
    public String AssetCode;
    public String Brand;
    public String Model;
    public String Spec;
    /**
     * This field is a boxed Float, so it can be null, unlike the primitive amounts below, which
     * start at 0.
     */
    public Float Amount;
    public float BackAmount;
    public float MinUnitAmount;
    public String MinUnitName;
    public String Price;
    public String FileID;
    public String RepairNo;
    public String StoreHouseName;
    public String StoreHouseTypeName;
    public boolean isSelect;
}
