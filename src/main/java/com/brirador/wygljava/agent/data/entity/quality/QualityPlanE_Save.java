/*
 * Carries the result of checking one inspection plan: times, remark, scores, checker, counts,
 * location sign-in data and the saved detail lines. Every field has the same name as a field in
 * QualityPlanE. Unlike there, PlanDetailList is a typed ArrayList of QualityPlanDetailE_Save, and
 * it is never created here, so it stays null until a caller assigns it.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.util.ArrayList;

public class QualityPlanE_Save {

    public int ID;

    public String CheckDate;
    public String CheckEnd;
    public String CheckStart;
    public String CheckRemark;
    /**
     * CheckScore and ItemScore are float, matching QualityPlanE, so values copied between the two
     * classes need no conversion.
     */
    public float CheckScore;
    public int CheckUserID;
    public int IsChecked;
    public int ItemCount;
    public float ItemScore;
    public int NoPassCount;
    public ArrayList<QualityPlanDetailE_Save> PlanDetailList;

    public String Pointlat;
    public String Pointlng;
    public String UserIDMac;
    public String AddrStr;
    public long LocationID;//签到、签退针对某小区的点检对象的签到编号
    public int IsSpotCheck;//是否是抽检项目 0：否，1：是
    @Override
    public String toString() {
        return "QualityPlanE_Save{" +
                "ID=" + ID +
                ", CheckDate='" + CheckDate + '\'' +
                ", CheckEnd='" + CheckEnd + '\'' +
                ", CheckStart='" + CheckStart + '\'' +
                ", CheckRemark='" + CheckRemark + '\'' +
                ", CheckScore=" + CheckScore +
                ", CheckUserID=" + CheckUserID +
                ", IsChecked=" + IsChecked +
                ", ItemCount=" + ItemCount +
                ", ItemScore=" + ItemScore +
                ", NoPassCount=" + NoPassCount +
                ", PlanDetailList=" + PlanDetailList +
                ", Pointlat='" + Pointlat + '\'' +
                ", Pointlng='" + Pointlng + '\'' +
                ", UserIDMac='" + UserIDMac + '\'' +
                ", AddrStr='" + AddrStr + '\'' +
                ", LocationID=" + LocationID +
                ", IsSpotCheck=" + IsSpotCheck +
                '}';
    }
}
