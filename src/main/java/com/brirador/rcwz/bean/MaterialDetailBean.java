/*
 * Serializable warehouse material; AddMaterialActivity writes the chosen quantity into CheckCount
 * and caps it at Amount truncated to int, so a stock of 5.8 allows at most 5.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 仓库中的物料，CheckCount 为选择的申领数量，Amount 为库存
 */
public class MaterialDetailBean implements Serializable {
    public int ID;
    public String MaterialCode;
    public String MaterialName;
    public String MaterialClassName;
    public String Spec;
    public String Unit;
    public float RefPrice;
    public float Amount;
    public int CheckCount;
    public String Usage;
    public String UsageID;
}
