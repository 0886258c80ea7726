/*
 * Serializable holder for one task's full detail. It carries ids and names for the dispatcher and
 * the responsible person, text dates, and numeric status and class codes each paired with a
 * display name. It also holds house, department and source names, a step list, a photo list and
 * location data. There is no logic beyond toString, so other code fills and reads the public
 * fields directly. Java serialization of a task also serializes every element of StepList and
 * FileList, so those element types must stay serializable.
 */
package com.brirador.wygljava.agent.data.entity.task;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务详情
 */
public class HXTaskDetailE implements Serializable
{
    /**
     * 任务ID (FWTaskID)
     */
    public long ID;
    /**
     * 任务名称 TaskTitle
     */
    public String TaskName;
    /**
     * 任务描述 TaskContent
     */
    public String TaskContent;
    /**
     * 任务层级、类型ID
     */
    public int TaskLayer;
    /**
     * 任务层级、类型名称
     */
    public String TaskLayerName;
    /**
     * 派单人ID
     */
    public long SendUserID;
    /**
     * 派单人姓名
     */
    public String SendUserName;
    /**
     * Send time, kept as text like every date field here; no format is parsed or checked in this
     * class.
     */
    public String SendDate;
    /**
     * 责任人ID
     */
    public long FollowUserID;
    /**
     * 责任人姓名
     */
    public String FollowUserName;
    /**
     * 责任开始时间
     */
    public String StartDate;
    /**
     * 责任截至时间
     */
    public String EndDate;
    /**
     * 派单时间
     */
    public String CreateDate;
    /**
     * Last-update time as text; nothing in this class keeps it in step with the other dates.
     */
    public String UpdateDate;
    /**
     * 派单人ID
     */
    public long CreateUserID;
    /**
     * 派单人姓名
     */
    public String CreateUserName;
    /**
     * 状态（0=新增任务；1=受理任务；2=暂缓任务；3=取消任务；4=退单；5=作废任务（删除）；6=转接任务；7=催办任务；8=延时任务；9=领取任务 ；10=不处理；11=重复任务；12=关闭；13=完成；14=重要；15=反馈任务；16=紧急；17=一键反馈；18=暂缓任务（待缴费）；19=暂缓任务；20=暂缓任务（人为原因）；21=退单任务
     */
    public int TaskStatus;
    /**
     * 状态名称
     */
    public String TaskStatusName;
    /**
     * 类型 1=保状；2=维修；3=非保；4=收费；5=质检单；6=其他系统引过来 ; 等等
     */
    public int ClassType;
    /**
     * 类型名称 32463-客户投诉；32464-设备维修；32465-空置费催缴；32466-物业费催缴
     */
    public String ClassTypeName;
    /**
     * 额外标记 1=新房
     */
    public int TaskTag;
    /**
     * 是否延时（1=是）
     */
    public int IsDelay;
    /**
     * The house id and the house display name are independent fields; nothing here checks that
     * they match.
     */
    public long HouseID;
    public String HouseName;
    /**
     * 所属部门
     */
    public String TaskDeptmentName;
    /**
     * 所属代办部门
     */
    public String DepartmentName;
    /**
     * 任务来源
     */
    public String TaskSourceName;
    /**
     * 步骤列表
     */
    public ArrayList<TaskStepE> StepList;
    /**
     * fid
     */
    public long FileID;
    /**
     * 图片ID
     */
    public ArrayList<PhotoE> FileList;
    /**
     * 计划ID
     */
    public long PlanID;
    /**
     * 任务编号
     */
    public String TaskCode;

    /**
     * 最后登录设备
     */
    public String UserIDMac;
    /**
     * Coordinates are strings, so any numeric use must first parse them and cope with null or
     * blank values.
     */
    public String Latitude;
    public String Longitude;
    /**
     * 地址
     */
    public String AddrStr;
    public long LocationID;

    /**
     * Lists every field for logging. String values appear in quotes, and a null prints as null.
     * StepList and FileList print through their elements' own toString, which for TaskStepE lists
     * its fields too.
     */
    @Override
    public String toString()
    {
        return "HXTaskDetailE{" +
                "ID=" + ID +
                ", TaskName='" + TaskName + '\'' +
                ", TaskContent='" + TaskContent + '\'' +
                ", TaskLayer=" + TaskLayer +
                ", TaskLayerName='" + TaskLayerName + '\'' +
                ", SendUserID=" + SendUserID +
                ", SendUserName='" + SendUserName + '\'' +
                ", SendDate='" + SendDate + '\'' +
                ", FollowUserID=" + FollowUserID +
                ", FollowUserName='" + FollowUserName + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", CreateUserID=" + CreateUserID +
                ", CreateUserName='" + CreateUserName + '\'' +
                ", TaskStatus=" + TaskStatus +
                ", TaskStatusName='" + TaskStatusName + '\'' +
                ", ClassType=" + ClassType +
                ", ClassTypeName='" + ClassTypeName + '\'' +
                ", TaskTag=" + TaskTag +
                ", IsDelay=" + IsDelay +
                ", HouseID=" + HouseID +
                ", HouseName='" + HouseName + '\'' +
                ", TaskDeptmentName='" + TaskDeptmentName + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", TaskSourceName='" + TaskSourceName + '\'' +
                ", StepList=" + StepList +
                ", FileID=" + FileID +
                ", FileList=" + FileList +
                ", PlanID=" + PlanID +
                ", TaskCode='" + TaskCode + '\'' +
                ", UserIDMac='" + UserIDMac + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", AddrStr='" + AddrStr + '\'' +
                ", LocationID=" + LocationID +
                '}';
    }
}
