/*
 * Serializable unpaid-charge row. BillAmount is a float and BillDate is a string; the other fields
 * identify and display the house, customer and precinct.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;

/**
 * 业主待缴费用（5001）
 */
public class OwnerChargeNeedPayListE implements Serializable {
    public long HouseID;
    public String HouseName;
    public String CustomerName;
    public String PrecinctName;
    public String PrecinctShortName;
    public String ContractNo;
    public int ChargeItemTypeID;
    public String ChargeItemName;
    public String BillDate;
    public float BillAmount;
}
