/*
 * Holds one inspection plan for an item at a point as public, serializable fields. These cover
 * schedule and cycle settings, who plans and checks it, scores and counts, check start and end
 * times, upload state and sign-in location data. PlanDetailList is a fastjson JSONArray rather
 * than a typed list, so detail lines stay as raw JSON and must be converted before they can be
 * read as detail objects. toString prints every field, with PlanDetailList shown as JSON text, or
 * as null when it is unset.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class QualityPlanE implements Serializable {

    /*
    巡检计划实体类
     */

    public int ID;
    public int IsChecked;
    public int CheckUserID;
    public String CheckUserName;
    /**
     * NoPassCount and ItemCount are stored counts, not counted from PlanDetailList. They can
     * therefore disagree with the list if one is changed without the other.
     */
    public int NoPassCount;
    public int ItemCount;
    public String PlanDate;
    public String PlanEndDate;
    public int PlanUserID;
    public String CheckDate;
    /**
     * ItemScore and CheckScore are float, while QualityPlanDetailE keeps its scores as double.
     * Assigning one of those doubles here needs a cast and narrows the value to float precision.
     */
    public float ItemScore;
    public float CheckScore;
    public int ItemID;
    public int PointID;
    public String ItemName;
    public String PointName;
    public int PrecinctID;
    public String HouseName;
    public int IsImprove;
    public String CheckRemark;
    public int IsExamin;
    public int CycleCount;
    public int CycleType;
    public int CycleValue;
    public String CycleName;
    public int ItemStatus;
    public String CheckStart;
    public String CheckEnd;
    public int IsUpload;//是否未上传
    /**
     * This field is not initialized, so it stays null until a caller sets it.
     */
    public JSONArray PlanDetailList;
    public String SchduleRule;

    /**
     * Coordinates are kept as strings, not numbers, so any numeric use needs parsing, and a
     * malformed value is not caught here.
     */
    public String Pointlat;
    public String Pointlng;
    public String UserIDMac;
    public String AddrStr;
    public long LocationID;//签到、签退针对某小区的点检对象的签到编号
    public int IsSpotCheck;//是否是抽检项目 0：否，1：是

    public int HistorySpotCheckCount;//历史的 抽检次数
    public int CheckInterval;//点检周期 如：日、周、月 |1、日 2、周 3、月
    @Override
    public String toString() {
        return "QualityPlanE{" +
                "ID=" + ID +
                ", IsChecked=" + IsChecked +
                ", CheckUserID=" + CheckUserID +
                ", CheckUserName='" + CheckUserName + '\'' +
                ", NoPassCount=" + NoPassCount +
                ", ItemCount=" + ItemCount +
                ", PlanDate='" + PlanDate + '\'' +
                ", PlanEndDate='" + PlanEndDate + '\'' +
                ", PlanUserID=" + PlanUserID +
                ", CheckDate='" + CheckDate + '\'' +
                ", ItemScore=" + ItemScore +
                ", CheckScore=" + CheckScore +
                ", ItemID=" + ItemID +
                ", PointID=" + PointID +
                ", ItemName='" + ItemName + '\'' +
                ", PointName='" + PointName + '\'' +
                ", PrecinctID=" + PrecinctID +
                ", HouseName='" + HouseName + '\'' +
                ", IsImprove=" + IsImprove +
                ", CheckRemark='" + CheckRemark + '\'' +
                ", IsExamin=" + IsExamin +
                ", CycleCount=" + CycleCount +
                ", CycleType=" + CycleType +
                ", CycleValue=" + CycleValue +
                ", CycleName='" + CycleName + '\'' +
                ", ItemStatus=" + ItemStatus +
                ", CheckStart='" + CheckStart + '\'' +
                ", CheckEnd='" + CheckEnd + '\'' +
                ", IsUpload=" + IsUpload +
                ", PlanDetailList=" + PlanDetailList +
                ", SchduleRule='" + SchduleRule + '\'' +
                ", Pointlat='" + Pointlat + '\'' +
                ", Pointlng='" + Pointlng + '\'' +
                ", UserIDMac='" + UserIDMac + '\'' +
                ", AddrStr='" + AddrStr + '\'' +
                ", LocationID=" + LocationID +
                ", IsSpotCheck=" + IsSpotCheck +
                ", HistorySpotCheckCount=" + HistorySpotCheckCount +
                ", CheckInterval=" + CheckInterval +
                '}';
    }
}
