/*
 * A reminder letter's customer, house and owed amount, plus its follow-up records in a list that
 * starts empty rather than null.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import java.util.ArrayList;
import java.util.List;

/**
 * 催缴函详情（5203）：客户、房产、欠款及催缴记录
 */
public class ArrearsRecordItemE {
    public String CustomerName;
    public String CustomerTypeName;
    public String HouseName;
    public String MobilePhone;
    public double LackChargeSum;
    public List<ArrearsRecordDataWithMaterial> ReminderRecord = new ArrayList<>();
}
