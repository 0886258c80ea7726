/*
 * A serializable equipment record shown after scanning. It covers identity, run state, location,
 * specifications, electrical ratings, dates and contacts, with dates and ratings held as strings.
 * Four lists hold inspection plans, maintenance plans, fault records and subordinate equipment.
 * None of the lists is initialised here, so any of them may be null.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
import java.util.List;

/**
 * 设备档案（扫码查看设备）
 */
public class EquipInfoE implements Serializable {
    public long ID;
    //设备编号
    public String EquipID;
    public String EquipName;
    //1 设备 2 设备系统
    public int EquipType;
    //2 停用
    public int RunningState;
    public String StatusName;
    public String AncestorName;
    public String Location;
    public long HouseID;
    public String HouseName;
    public String IncumbentName;
    public String Specifications;
    public String Depict;
    public String MadeCompany;
    public String AnnualDate;
    public String QualityDate;
    public String MaintainCycle;
    public String SpecifiedVoltage;
    public String SpecifiedCurrent;
    public String Frequency;
    public String Power;
    public String Runtime;
    public String TotalPower;
    public String DoupCompanyName;
    public String DoupBeginDate;
    public String DoupEndDate;
    public String LinkName;
    public String LinkTel;
    public List<InspectPlanE> InspectList;
    public List<MaintainPlanE> MaintainList;
    public List<MaintainFaultE> MaintainFaultList;
    public List<SubordinateEquipBean> SubordinateEquipList;
}
