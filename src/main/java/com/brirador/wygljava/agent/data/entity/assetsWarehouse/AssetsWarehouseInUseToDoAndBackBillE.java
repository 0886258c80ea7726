/*
 * One use bill row: number, check status, submit date, workflow incident, house, applicant, item
 * names as one text, repair number and store.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产领用单（3050126）
 */
public class AssetsWarehouseInUseToDoAndBackBillE implements Serializable {
    public long ID;
    public String BillNo;
    public int CheckStatus;
    public String SubmitDate;
    public String BPMIncident;
    public String HouseName;
    public String ApplyUserName;
    public String DetailMaterialNames;
    public String RepairNo;
    public String StoreHouseName;
}
