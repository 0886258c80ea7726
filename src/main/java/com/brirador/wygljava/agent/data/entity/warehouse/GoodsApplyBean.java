/*
 * Serializable apply-bill row. IsCheck is a String here, while WarehouseInOutStoreBillE keeps
 * IsCheck as an int, so moving data between them needs a conversion. DrawDepartmentID is a string,
 * whereas CheckUserID and StoreHouseID are longs.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * 物料申领单（6000330）
 */
public class GoodsApplyBean implements Serializable {
    public int ID;
    public String BillNo;
    public String InOutOpdate;
    public String FistMaterialName;
    public String IsCheck;
    public String MaterialApplyClassify;
    public String MaterialApplyClassifyName;
    public long CheckUserID;
    public String CheckUserName;
    public String DrawDepartmentID;
    public String DrawDepartmentName;
    public String DrawUName;
    public long ServiceID;
    public int ServiceType;
    public long StoreHouseID;
    public float TotalBalance;
    public float TotalMaterialNum;
    public String Usage;
    public String Remark;
}
