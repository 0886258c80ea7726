/*
 * Three plain counters, each 0 until a response sets it.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

/**
 * 欠费统计（5201）：待催缴、已催缴、今日已催缴数
 */
public class ArrearsRecordE {
    public int NeedReminderNum;
    public int HasReminderNum;
    public int HasReminderNumToday;
}
