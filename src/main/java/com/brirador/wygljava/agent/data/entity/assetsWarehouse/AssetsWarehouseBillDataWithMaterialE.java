/*
 * One item line of an inbound bill, with identity, class, unit, quantities, price and total, plus
 * links to its source line and photo.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产入库单物品
 */
public class AssetsWarehouseBillDataWithMaterialE implements Serializable {
    public long ID;
    public String MaterialID;
    public String MaterialCode;
    public String MaterialName;
    public int AssetClass;
    public String NCCode;
    public String Unit;
    public String UnitConvertRate;
    public float Amount;
    public float AvailableAmount;
    public float InStockAmount;
    public float Price;
    public float TotalMoney;
    public String FromDetailID;
    public String Invoice;
    public String PicFileID;
    public String Remark;
    /**
     * Starts as an empty list rather than null.
     */
    public java.util.List<String> lst = new java.util.ArrayList<>();
}
