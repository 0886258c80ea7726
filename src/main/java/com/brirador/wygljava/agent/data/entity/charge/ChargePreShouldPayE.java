/*
 * Serializable record of one pre-collected charge for a house and customer, holding its item,
 * billing period, amounts and remark.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargePreShouldPayE implements Serializable {
    public long ChargeItemID;
    public String ChargeItemName;
    public String CalcStartDate;
    public String CalcEndDate;
    //预收款
    public double ShouldPaid;
    public double Balance;
    public String Remark;

    public long ID;
    public long CustomerID;
    public long HouseID;
}
