/*
 * Basic data of a repair visa sheet, held entirely as strings, including the service ID, names,
 * status names and dates. Values are shown exactly as received, and any date arithmetic would need
 * parsing first.
 */
package com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet;

/**
 * 维修签证基本信息
 */
public class VisaBasicViewData {
    public String ServicesID;
    public String UpdateUserName;
    public String CustomerRoomName;
    public String CustomerName;
    public String ContactName;
    public String ContactPhone;
    public String SourcesName;
    public String ReceptionUserName;
    public String ReceptionDate;
    public String ServiceKindName;
    public String ServiceStateName;
    public String AccomplishTime_T;
    public String ArriveDate_T;
    public String IsBreakName;
    public String MakeUpStatusName;
    public String MakeUpDate_T;
    public String Remark;
    public String SatisfactionName;
    public String BackDate;
}
