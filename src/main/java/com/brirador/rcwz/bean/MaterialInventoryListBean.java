/*
 * Serializable material stock-take plan with its ID, name and warehouse name.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 物料盘点计划
 */
public class MaterialInventoryListBean implements Serializable {
    public int ID;
    public String PlanName;
    public String StoreHouseName;
}
