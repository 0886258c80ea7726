/*
 * Flat field holder with no behaviour; numbers default to 0 and CheckRemark to null until a caller
 * assigns them.
 */
package com.brirador.wygljava.agent.data.entity.quality;

/**
 * 上传的检查细项结果
 */
public class QualityPlanDetailE_Save {
    public int ID;
    public int PlanID;
    public int IsPass;
    public int IsChecked;
    public double CheckScore;
    public double CheckValue;
    public String CheckRemark;
    public int ItemStatus;
}
