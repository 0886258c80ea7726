/*
 * One row of the in/out bill list: number, business type, check status, creator, house, date and
 * total.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * 资产出入库单
 */
public class AssetsWarehouseInOutStoreBillE {
    public long ID;
    public String BillNo;
    public String BusType;
    public int CheckStatus;
    public String CreateUserName;
    public String HouseName;
    public String InOutStockDate;
    public float TotalBalance;
}
