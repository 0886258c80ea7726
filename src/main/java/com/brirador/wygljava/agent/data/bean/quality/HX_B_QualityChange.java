/*
 * A plain Serializable holder with public fields and no behaviour. FileID is a long, while the
 * other IDs are ints.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import java.io.Serializable;

/**
 * 需要整改的检查明细（读自 Hx_Quality_Check_Item，带检查内容）
 */
public class HX_B_QualityChange implements Serializable {
    public int ID;
    public String Guid;
    public int PlanID;
    public int QualityTaskID;
    public int ItemID;
    public String ItemName;
    public int ItemPlanID;
    public int CheckContentID;
    public String CheckContent;
    public String PointName;
    public int IsPass;
    public String CheckRemark;
    public long FileID;
    public int FileCount;
    public int IsImprove;           //1 已发起整改
    public int IsDelay;
    public int ReviseType;
    public String ReviseStateStr;
    public String ReviseLimit;
    public int DeadlineDays;
    public boolean isNeedupLoad;    //列表中选中待发起整改
}
