/*
 * One category of today's charge summary, with its type name and total amount paid.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 今日收费汇总的一项
 */
public class ChargeTodayE {
    public String TypeName;
    public double ChargePaid;
}
