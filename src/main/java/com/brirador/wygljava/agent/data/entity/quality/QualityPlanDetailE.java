/*
 * Holds one detail line of an inspection plan: pass and checked flags, the score given and the
 * item's full score, the input type with min, max and measured values, a remark, file ids and
 * upload state. Fields are public and unchecked, so nothing here keeps CheckValue between MinValue
 * and MaxValue or CheckScore within ItemScore.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

public class QualityPlanDetailE implements Serializable{

    /*
    巡检细项实体
     */
    public int ID;
    public int PlanID;
    public int IsPass;
    public int IsChecked;
    public double CheckScore;
    public String CheckRemark;
    public long FileID;
    public String ItemName;
    public double ItemScore;
    public String CheckMethod;
    public int InputType;
    public double MaxValue;
    public double MinValue;
    public double CheckValue;
    public int ItemStatus;

    public int IsUpLoad;//是否未上传
    /**
     * Two file ids are kept, FileID and ItemFileID, and toString prints both.
     */
    public long ItemFileID;

    @Override
    public String toString() {
        return "QualityPlanDetailE{" +
                "ID=" + ID +
                ", PlanID=" + PlanID +
                ", IsPass=" + IsPass +
                ", IsChecked=" + IsChecked +
                ", CheckScore=" + CheckScore +
                ", CheckRemark='" + CheckRemark + '\'' +
                ", FileID=" + FileID +
                ", ItemName='" + ItemName + '\'' +
                ", ItemScore=" + ItemScore +
                ", CheckMethod='" + CheckMethod + '\'' +
                ", InputType=" + InputType +
                ", MaxValue=" + MaxValue +
                ", MinValue=" + MinValue +
                ", CheckValue=" + CheckValue +
                ", ItemStatus=" + ItemStatus +
                ", IsUpLoad=" + IsUpLoad +
                ", ItemFileID=" + ItemFileID +
                '}';
    }
}
