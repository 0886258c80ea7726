/*
 * Groups one user's identity fields with that user's clock records. ClockRecordList stays null
 * until a list is assigned.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.util.ArrayList;

/**
 * 某同事某一天的考勤详情
 */
public class CheckRecordGroupCountUserCheckInfoE
{
    public long UserID;
    public String UserName;
    public long PhotoID;
    public String DepartmentName;
    /**
     * 班次
     */
    public String WorkTimeInfo;
    /**
     * 打卡记录
     */
    public ArrayList<CheckInfoE> ClockRecordList;
}
