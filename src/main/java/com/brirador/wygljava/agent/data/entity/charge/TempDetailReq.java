/*
 * Carries one temporary charge detail line as public fields, mostly strings, and is Serializable.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class TempDetailReq implements Serializable
{
    public long uniqueNum;

    public String ChargeName;
    
    public String ChargeItemID;

    public String ChargeItemName;

    public long CustomerID;

    public String CustomerName;

    public String HouseID;

    public String HouseName;

    public String CalcStartDate;

    public String CalcEndDate;

    public String Balance;

    public String amount;

    public String Remark;
    //1共有收费、0独立收费
    public String isShare;

    public int ChargeSum;
}
