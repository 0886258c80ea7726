/*
 * Serializable holder for one stock item in a storehouse: quantity, upper and lower amount levels,
 * reference price and material details, plus an isSelect flag that starts false.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseGoodsE implements Serializable
{
    public int ID;
    public String MaterialName;
    public String MaterialCode;
    public String StoreHouseName;
    public float AmountHigh;
    public float AmountLow;
    public String MaterialClassName;
    public float Amount;
    public String Brand;
    public String BatchNO;
    public String Unit;
    public float RefPrice;
    public String Spec;
    public String AncestorName;

    /**
     * 是否选择
     */
    public boolean isSelect = false;
}
