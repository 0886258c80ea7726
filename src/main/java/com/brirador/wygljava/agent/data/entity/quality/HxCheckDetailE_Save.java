/*
 * A serializable check detail upload: plan, task, item and content IDs, and the checked point with
 * its GUID, name, type, address, coordinates and location time. It also holds check and pass
 * flags, the problem list, rectification settings and users, a delete flag, the photo group and
 * the update stamp.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/** 上传的检查明细（读自 Hx_Quality_Check_Item / Quality_Supervise_Check_Item） */
public class HxCheckDetailE_Save implements Serializable {
    public int ID;
    public String Guid;
    public int PlanID;
    public int QualityTaskID;
    public int ItemID;
    public int CheckContentID;
    public int PointID;
    public String PointGuid;
    public String PointName;
    public int PointType;
    public int mobileAdd;
    public String AddrStr;
    /**
     * Latitude and longitude are strings here, unlike the doubles in the map point type.
     */
    public String Pointlat;
    public String Pointlng;
    public String LocationTime;
    public int IsChecked;
    public int IsPass;
    public String CheckRemark;
    public String PlanProblemList;
    public int IsRevise;
    public int ReviseType;
    public String ReviseLimit;
    public int DeadlineDays;
    public int ReviseUserID;
    public int ReviewUserID;
    public int IsDelete;
    public long FileID;
    public int UpdateUserID;
    public String UpdateDate;
    public String UserIDMac;
}
