/*
 * Serializable row for adding a prepayment. It holds house, customer, charge item, period,
 * balance, amount, the PreShouldPaymentID link, a remark and a checked flag.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryPrePayAddE implements Serializable {
    public double Balance;
    public double ChargeSum;
    public long ChargeItemID;
    public String ChargeItemName;
    public String CalcStartDate;
    public String CalcEndDate;
    public long HouseID;
    public String HouseName;
    public long CustomerID;
    public String CustomerName;
    public String Remark;
    public long PreShouldPaymentID;
    public boolean isChecked;
}
