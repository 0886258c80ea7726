/*
 * A serializable deposit line to pay: house and customer, charge type, calculation period as date
 * strings, deposit amount, charge sum and remark.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 缴纳押金（5118）的押金项
 */
public class ChargeQueryDepositPayAddE implements Serializable {
    public long HouseID;
    public String HouseName;
    public long CustomerID;
    public String CustomerName;
    //收费类型ID
    public long ChargeID;
    //收费类型名称
    public String ChargeName;
    public String CalcStartDate;
    public String CalcEndDate;
    //押金金额
    public double Balance;
    public double ChargeSum;
    public String Remark;
}
