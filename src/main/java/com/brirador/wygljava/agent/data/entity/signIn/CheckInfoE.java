/*
 * Field holder for one clock record. InOff, LocationType and CheckResult are int codes and both
 * times are strings; no field is checked here.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

/**
 * 一次打卡记录
 */
public class CheckInfoE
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
     * 1：上班，其他：下班
     */
    public int InOff;
    /**
     * 定位方式 1：WiFi，3：外勤，其他：地点
     */
    public int LocationType;
    /**
     * 打卡结果 0：正常，1：迟到，2：早退，3：缺卡
     */
    public int CheckResult;
    public String CheckAddress;
    public String WifiSsid;
}
