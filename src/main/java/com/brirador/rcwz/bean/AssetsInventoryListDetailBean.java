/*
 * Serializable row for one asset in a plan, carrying a result name and a TotalRecordCount on each
 * row.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 资产盘点计划中的资产
 */
public class AssetsInventoryListDetailBean implements Serializable {
    public String AssetsCode;
    public String AssetsName;
    public String InventoryResultName;
    public int TotalRecordCount;
}
