/*
 * Flat field holder with no logic. Dates are strings and scores are floats. isSelected is the only
 * boolean and stays false until it is set.
 */
package com.brirador.wygljava.agent.data.entity.quality;

/**
 * 未检查的品质任务（报备用）
 */
public class QualityTaskReportE {
    public int ID;
    public String ItemName;
    public String PointName;
    public String HouseName;
    public String CycleName;
    public String PlanDate;
    public String PlanEndDate;
    public String CheckDate;
    public String CheckUserName;
    public float CheckScore;
    public float ItemScore;
    public int NoPassCount;
    public int IsExamin;
    public int IsReported;
    public boolean isSelected;
}
