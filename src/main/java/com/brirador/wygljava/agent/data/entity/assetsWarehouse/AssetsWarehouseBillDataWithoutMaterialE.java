/*
 * Header of an inbound bill, used both when reading and when submitting it. It holds status,
 * workflow incident, dates, house and store, and the accounts and names of the applicant, buyer,
 * receiver and finance people, plus the source purchase bill.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产入库单单据信息（3050009/3050016 读取，3050012/3050014 提交）
 */
public class AssetsWarehouseBillDataWithoutMaterialE implements Serializable {
    public long ID;
    public String BillNo;
    public String BusType;
    public String BusTypeName;
    public int CheckStatus;
    public long CreateUserID;
    public String BPMIncident;
    public int isGZRK;
    public String InOutStockDate;
    public String ReceptionTime;
    /**
     * Starts at -1 rather than the int default of 0 that the other int fields here keep.
     */
    public int HouseType = -1;
    public String HouseTypeName;
    public long HouseId;
    public String HouseName;
    public long StoreHouseId;
    public String StoreHouseName;
    public String ApplyDeptId;
    public String ApplyUserAccount;
    public String ApplyUserName;
    public String CompanyId;
    public String CompanyName;
    public String BuyerAccount;
    public String BuyerName;
    public String DeptReceiverAccount;
    public String DeptReceiveName;
    public String FinancialAccount;
    public String FinancialName;
    public int FromBuyBillId;
    public String FromBillNo;
    public String Invoice;
    public int InvoiceType;
    public String IsContainFixedAsset;
}
