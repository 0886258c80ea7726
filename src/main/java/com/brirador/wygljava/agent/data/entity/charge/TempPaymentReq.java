/*
 * Request fields for a temporary payment; unlike TempDisCountBean, chargeStandardId and chargePaid
 * are strings here.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class TempPaymentReq
{
    public long houseId;

    public long   chargeItemId;

    public String chargeItemName;
    //收费方式ID
    public String chargeStandardId;

    public String chargeStandardName;

    public long   customerId;

    public String customerName;

    public String calcStartDate;

    public String calcEndDate;

    public String chargePaid;

}
