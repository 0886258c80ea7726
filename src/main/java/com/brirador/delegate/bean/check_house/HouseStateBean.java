/*
 * Collects house and room statistics for a batch as serializable public fields: counts,
 * completion, pass and handover percentages, leader details and four handover-stage counts. Every
 * count is a primitive int and every percentage a float, so a value never assigned reads as 0
 * rather than absent.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 前期房屋数据bean
 **/
public class HouseStateBean implements Serializable {


    /**
     * v3端返回的检查房屋类 ********************************************************************
     */
    //房屋信息
    //房间总数
    public int totalRoomCount;
    //完成率
    public float finishedPercent;
    //通过率
    public float passedPercent;
    //待检查房间数
    public int waitRoomCount;
    //整改中房间数
    public int mendingRoomCount;
    //已通过房间数
    public int passedRoomCount;
    //问题总数
    public int totalProblemCount;
    //待整改问题总数
    public int waitMendProblemCount;
    //已整改问题总数
    public int mendedProblemCount;
    //已通过问题总数
    public int passedProblemCount;

    public int id;
    // v3端返回的房间类 ********************************************************************
    //等待交房房间数
    public int waitTakeRoomCount;
    //交房房间数
    public int takedRoomCount;
    //收房房间数
    public int checkedRoomCount;
    //交房 交付率
    public float takedPercent;


    public String batchName;
    public String checkLeader;
    public int checkLeaderid;

    /**
     * The four takeHouseCount fields are separate from waitTakeRoomCount, takedRoomCount and
     * checkedRoomCount; the class does not derive one set from the other.
     */
    public int takeHouseCount1;//待交房的数量
    public int takeHouseCount2;//已交房的数量
    public int takeHouseCount3;//待收房的数量
    public int takeHouseCount4;//已收房的数量

    /**
     * toString prints the counts as stored; nothing here ties them together, so waitRoomCount,
     * mendingRoomCount and passedRoomCount need not sum to totalRoomCount, and the percentages are
     * not recomputed from the counts.
     */
    @Override
    public String toString() {
        return "HouseStateBean{" +
                "id=" + id +
                ", totalRoomCount=" + totalRoomCount +
                ", finishedPercent=" + finishedPercent +
                ", passedPercent=" + passedPercent +
                ", waitRoomCount=" + waitRoomCount +
                ", mendingRoomCount=" + mendingRoomCount +
                ", passedRoomCount=" + passedRoomCount +
                ", totalProblemCount=" + totalProblemCount +
                ", waitMendProblemCount=" + waitMendProblemCount +
                ", mendedProblemCount=" + mendedProblemCount +
                ", passedProblemCount=" + passedProblemCount +
                ", waitTakeRoomCount=" + waitTakeRoomCount +
                ", takedRoomCount=" + takedRoomCount +
                ", checkedRoomCount=" + checkedRoomCount +
                ", takedPercent=" + takedPercent +
                ", checkLeader='" + checkLeader + '\'' +
                ", checkLeaderid=" + checkLeaderid +
                '}';
    }
}
