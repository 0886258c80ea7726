/*
 * Holds one discounted temporary charge entry: house, customer, item and standard ids, string
 * period dates, a double paid amount and granted months.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class TempDisCountBean
{
    public long houseId;
    //赠送月数
    public int giveMonthNum;
    //收费金额
    public double chargePaid;
    public long   chargeItemId;
    public String chargeItemName;
    //收费标准
    public long   chargeStandardId;
    public String chargeStandardName;
    //客户ID
    public long   customerId;
    public String customerName;
    //周期开始时
    public String calcStartDate;
    //周期结束时
    public String calcEndDate;
    //判断是否同通费用项目
    public boolean tongTongTemp;
}
