/*
 * A Serializable holder for one rectification record: the person it concerns, the work type and
 * period, the room and grid IDs, and its follow-up state. The class has no logic besides toString.
 */
package com.brirador.wygljava.agent.data.bean.fitmentInspect;

import java.io.Serializable;

public class FitmentInspectInOutBean implements Serializable {
    /*整改id*/
    public int MasterID;
    public String InOutID;
    // 姓名
    public String Name;
    // 性别
    public String Sex;
    public String PersonalID;
    /*开始时间*/
    public String FromDate;
    /*结束时间*/
    public String ToDate;
    // 描述
    public String Remark;
    // 整改类型
    public String WorkType;
    public String Contact;
    // 房间id
    public int DBID;
    // 网格id
    public int SubID;
    // 类型名字
    public String WorkTypeName;

    // 维修单详情ID
    public int ID;
    // 如果不是0，就是整改反馈过的
    public int FollowUserID;
    // 整改状态 1 待整改 , 2 待验收，4 已完成
    public int FollowStatus;

    /**
     * Lists every field. String fields are wrapped in single quotes, so a null Name prints as
     * Name='null', while int fields print bare, e.g. FollowStatus=2.
     */
    @Override
    public String toString() {
        return "FitmentInspectInOutBean{" +
                "MasterID=" + MasterID +
                ", InOutID='" + InOutID + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", PersonalID='" + PersonalID + '\'' +
                ", FromDate='" + FromDate + '\'' +
                ", ToDate='" + ToDate + '\'' +
                ", Remark='" + Remark + '\'' +
                ", WorkType='" + WorkType + '\'' +
                ", Contact='" + Contact + '\'' +
                ", DBID=" + DBID +
                ", SubID=" + SubID +
                ", WorkTypeName='" + WorkTypeName + '\'' +
                ", ID=" + ID +
                ", FollowUserID=" + FollowUserID +
                ", FollowStatus=" + FollowStatus +
                '}';
    }
}
