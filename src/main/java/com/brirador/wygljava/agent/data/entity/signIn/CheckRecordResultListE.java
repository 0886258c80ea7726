package com.brirador.wygljava.agent.data.entity.signIn;

/**
 * 考勤统计中的一条异常/外勤记录
 */
public class CheckRecordResultListE
{
    /**
     * 打卡时间
     */
    public String CheckTime;
    /**
     * 应打卡时间（HH:mm）
     */
    public String WorkTime;
    /**
     * 打卡地点
     */
    public String CheckAddress;
    /**
     * 考勤日期
     */
    public String CheckDate;
}
