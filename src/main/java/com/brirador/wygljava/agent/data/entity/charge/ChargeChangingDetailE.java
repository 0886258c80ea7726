/*
 * Daily settlement header with paid records and orders; the nested Order type declares no fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

/**
 * 日结清单（5151）：结算时间、打印次数、金额及已缴记录
 */
public class ChargeChangingDetailE {
    public String ChangingDate;
    public int ChangingTimes;
    public double ChangingAmount;
    public List<ChargeQueryPaidE> ChargePaidList;
    public List<Order> OrderList;

    /**
     * 日结订单
     */
    public static class Order {
    }
}
