/*
 * The base for inspection plans. Subclasses add the inspected place and a list of its items.
 * Unlike the item base, this class is not Serializable.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 巡查计划（空置房巡查、园区巡查）共有的字段
 */
public class InspectPlanBaseE {
    public int ID;
    public String OpStartTime;
    public String OpEndTime;
    public String CycErrSpanName;
    public String CycleTypeName;
    //0 未巡查 1 巡查中 2 已巡查
    public int PlanStatus;
    public String PlanStatusName;
    public int OpUserID;
    public String OpUserName;
    public int IsUpload;
    public long PrecinctID;
}
