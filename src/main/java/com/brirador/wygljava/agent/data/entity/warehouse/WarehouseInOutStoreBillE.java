/*
 * Serializable bill row. IsCheck is an int and IsSelect is a boolean that defaults to false.
 * Totals are floats, DrawDepartmentID is a string and DrawUserID is a long.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * 出入库单（6000306/6000325/6000330/6000452）
 */
public class WarehouseInOutStoreBillE implements Serializable {
    public long ID;
    public String BillNo;
    public String BillType;
    public String BusinessFlagName;
    public String InOutOpdate;
    public String InOutUserName;
    public String FistMaterialName;
    public int IsCheck;
    public float TotalBalance;
    public float TotalMaterialNum;
    public long DrawUserID;
    public String DrawUName;
    public String DrawDepartmentID;
    public String DrawDepartmentName;
    public boolean IsSelect;
}
