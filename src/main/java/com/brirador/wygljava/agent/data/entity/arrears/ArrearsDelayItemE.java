/*
 * One delay entry: the new date, the reason, and who recorded it and when.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

/**
 * 延期记录（5204）
 */
public class ArrearsDelayItemE {
    public String DelayDate;
    public String Reason;
    public String CreateUserName;
    public String CreateDate;
}
