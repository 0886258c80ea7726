/*
 * Header submitted for a new asset use bill. Every field except FileID is a string, IDs included.
 * Most people appear as an account or user ID next to a display name, e.g. AssetManageAccount with
 * AssetManageName.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产领用单单据（3050127 提交）
 */
public class AssetsWarehouseInUseToDoAddE implements Serializable {
    public String Title;
    public String BusType;
    public String BusTypeName;
    public String HouseType;
    public String HouseTypeName;
    public String HouseId;
    public String StoreHouseId;
    public String StockManager;
    public String StockManagerUserID;
    public String InOutStockDate;
    public String ApplyDeptId;
    public String ApplyUserAccount;
    public String ApplyUserName;
    public String AssetManageAccount;
    public String AssetManageName;
    public String CompanyLeader;
    public String CompanyLeaderAccount;
    public String InDeptCheckAccount;
    public String InDeptCheckName;
    public String OutDeptCheckAccount;
    public String OutDeptCheckName;
    public String PropertyManagement;
    public String PropertyManagementName;
    public String RepairNo;
    public long FileID;
}
