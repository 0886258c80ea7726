/*
 * Carries one material receive record: bill, storehouse, drawing user, departments, check status,
 * totals and paging values, all as public fields that callers read and write directly. It supports
 * Java serialization, and its toString gives a one-line dump for logging or debugging.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * @Title: MaterialReceiveBean
 * @Package com.brirador.rcwz.bean
 */
public class MaterialReceiveBean implements Serializable
{
    /**
     * Declared as Object, so any value can be stored here; toString prints it through that value's
     * own toString, or "null" when unset.
     */
    public Object MaterialDetail;
    public int ID;
    public String BillNo;
    public int StoreHouseID;
    public String StoreHouseName;
    public String KeyWord;
    public String InOutOpdate;
    public int DrawUserID;
    public String DrawUName;
    public String DrawDepartmentID;
    public String DrawDepartmentName;
    public String CostDepartmentID;
    public String CostDepartmentName;
    public String TaskCheckStatus;
    public String IsCheck;
    public String MaterialApplyClassifyName;
    public int TotalMaterialNum;
    public int TotalBalance;
    public String FistMaterialName;
    /**
     * TotalRecordCount, PageSize and PageIndex sit on each record alongside the bill data, so
     * paging values travel with every row.
     */
    public int TotalRecordCount;
    public int PageSize;
    public int PageIndex;
    public String UsageName;
    public String UsageId;
    /**
     * Is left out of toString, so its value never shows in the printed form.
     */
    public int IsWineGift;


    @Override
    public String toString()
    {
        // String fields are quoted except UsageName and UsageId, which print bare; for example, a
        // UsageName of abc shows as UsageName=abc, not UsageName='abc'.
        return "MaterialReceiveBean{" +
                "MaterialDetail=" + MaterialDetail +
                ", ID=" + ID +
                ", BillNo='" + BillNo + '\'' +
                ", StoreHouseID=" + StoreHouseID +
                ", StoreHouseName='" + StoreHouseName + '\'' +
                ", KeyWord='" + KeyWord + '\'' +
                ", InOutOpdate='" + InOutOpdate + '\'' +
                ", DrawUserID=" + DrawUserID +
                ", DrawUName='" + DrawUName + '\'' +
                ", DrawDepartmentID='" + DrawDepartmentID + '\'' +
                ", DrawDepartmentName='" + DrawDepartmentName + '\'' +
                ", CostDepartmentID='" + CostDepartmentID + '\'' +
                ", CostDepartmentName='" + CostDepartmentName + '\'' +
                ", TaskCheckStatus='" + TaskCheckStatus + '\'' +
                ", IsCheck='" + IsCheck + '\'' +
                ", MaterialApplyClassifyName='" + MaterialApplyClassifyName + '\'' +
                ", TotalMaterialNum=" + TotalMaterialNum +
                ", TotalBalance=" + TotalBalance +
                ", FistMaterialName='" + FistMaterialName + '\'' +
                ", TotalRecordCount=" + TotalRecordCount +
                ", PageSize=" + PageSize +
                ", PageIndex=" + PageIndex +
                ", UsageName=" + UsageName +
                ", UsageId=" + UsageId +
                '}';
    }
}
