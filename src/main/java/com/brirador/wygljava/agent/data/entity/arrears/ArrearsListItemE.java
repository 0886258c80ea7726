/*
 * One reminder letter row, keyed by ChargeReminderLetterID, with owner, house, amount owed and
 * status names for display.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

/**
 * 催缴列表（5202）的一项
 */
public class ArrearsListItemE {
    public long ChargeReminderLetterID;
    public String CustomerName;
    public String HouseName;
    public double LackChargeSum;
    public String ProgressStatusName;
    public String ReminderResultName;
    public String ReminderDate;
}
