/*
 * Holds one paid charge of an owner as response data only; unlike its neighbours it neither
 * extends BBase nor builds a request.
 */
package com.brirador.wygljava.agent.data.bean.work;

import java.io.Serializable;

/**
 * 5008.业主已缴费记录
 */
public class BOwnerInfoPaymentQuery implements Serializable {
    public long ChargeDetailID;
    public int ChargeItemTypeID;
    public String ChargeItemName;
    public String HouseName;
    public String PaidDate;
    public double ChargePaid;
}
