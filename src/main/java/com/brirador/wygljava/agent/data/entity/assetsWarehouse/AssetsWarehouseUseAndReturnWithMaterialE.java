/*
 * One item line of a use bill, carrying codes, class with its name, brand, model, spec, requested
 * and stock amounts, stock price and where it will be used.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产领用单物品（3050127 提交）
 */
public class AssetsWarehouseUseAndReturnWithMaterialE implements Serializable {
    public long MaterialID;
    public String MaterialCode;
    public String MaterialName;
    public int AssetClass;
    public String AssetClassName;
    public String AssetCode;
    public String Brand;
    public String Model;
    public String Spec;
    public String FileID;
    public float Amount;
    public float MinUnitAmount;
    public String MinUnitName;
    public float StockAmount;
    public float StockPrice;
    public String UsePlace;
}
