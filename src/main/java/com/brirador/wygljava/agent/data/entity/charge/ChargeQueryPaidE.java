/*
 * One line of the daily paid list: house, charge item, subject and payment type names, with the
 * amount paid.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 已缴费记录（日结清单）
 */
public class ChargeQueryPaidE implements Serializable {
    public long HouseID;
    public String HouseName;
    public String ChargeItemName;
    public String SubjectName;
    public String PaidTypeName;
    public double ChargePaid;
}
