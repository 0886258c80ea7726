/*
 * Serializable material line of a requisition, holding price and quantity as floats alongside the
 * remaining stock and the chosen usage name and id.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 申领单的物料明细
 */
public class MaterialReceiveDetailBean implements Serializable {
    public int MaterialID;
    public String MaterialCode;
    public String MaterialName;
    public String MaterialClass;
    public String Spec;
    public String Unit;
    public float Price;
    public float Amount;
    public float StockLeftAmount;
    public String Usage;
    public String UsageID;
}
