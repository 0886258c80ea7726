/*
 * Holds one inspection task: the precinct, task number and name, the equipment and its position,
 * time window and dates, status, assigned and supervising users, upload and publish flags, cycle
 * settings, priority, and the completed special-inspection schedule. Several fields carry
 * NoSqlField, among them the equipment names, receiver, selection flag and deviation text. It
 * holds data only, and toString prints the fields in declaration order.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

/**
 * It implements Serializable without declaring serialVersionUID. Adding, removing or retyping a
 * field changes the computed ID, so instances serialized before such a change can no longer be
 * read back.
 */
public class InspectTaskE implements Serializable {
    /// <summary>
    /// 自增ID
    /// </summary>
    public long ID;
    /**
     * Identifies the precinct the task belongs to, by ID and by display name.
     */
    public long PrecinctID;
    public String PrecinctName;
    public String TaskNo;
    public String TaskName;
    //设备名称
    @NoSqlField
    public String EquipName;
    /**
     * EquipID here is a String, while MaintainPlanE stores EquipID as a long, so moving values
     * between the two needs a conversion.
     */
    @NoSqlField
    public String EquipID;
    //所属位置
    @NoSqlField
    public String AncestorName;

    /// <summary>
    /// 开始时间
    /// </summary>
    public String BeginHour;

    /// <summary>
    /// 结束时间
    /// </summary>
    public String EndHour;

    /// <summary>
    /// 任务日期
    /// </summary>
    public String TaskDate;

    /// <summary>
    /// 状态
    /// </summary>
    public short InspectStatus;

    /// <summary>
    /// 开始日期
    /// </summary>
    public String InspectStartDate;

    /// <summary>
    /// 结束日期
    /// </summary>
    public String InspectEndDate;


    /// <summary>
    /// 员工用户ID
    /// </summary>
    public long TaskUserID;

    /// <summary>
    /// 员工姓名
    /// </summary>
    public String TaskUserName;


    /// <summary>
    /// 领班用户ID
    /// </summary>
    public long FirstUserID;

    /// <summary>
    /// 主管用户ID
    /// </summary>
    public long SecondUserID;

    /// <summary>
    /// 任务是否发布  0表示保存  ；  1表示发布
    /// </summary>
    public short IsSend;


    //设备巡检任务需要检测设备的数量
    public int EquipCount;

    //设备巡检任务已经完成巡检的设备的数量
    public int CompCount;
    //楼宇设施巡检：楼宇数量
    @NoSqlField
    public int BuildCount;

    //任务是否上传完成 0表示未上传完成  1表示上传完成
    public short IsUpload;


    // 巡更次数 必填项  使用时先判断是否有
    public int CycleCount;

    //周期类型
    public int CycleTypeID;

    //具体周期类型
    public int CycleValue;

    //周期名称
    public String CycleName;

    //责任人编号
    @NoSqlField
    public long Receiver;

    //责任人名称
    @NoSqlField
    public String ReceiverName;

    //任务是否被选中
    @NoSqlField
    public boolean isChecked;


    //偏差天数  相对于本周
    @NoSqlField
    public String DeviationStr;


    //优先级 1 2 3 4
    public int OrderNo;

    //是否有优先级轮询 0 未轮询   1轮询
    public int IsOrder;


    /**
     * ScheduleID is an int while ID and the user IDs are long. The other schedule fields,
     * including the cycle start and end, are kept as plain text, so any date parsing is up to the
     * caller.
     */
    public int ScheduleID;    //专项巡检任务完成任务编号
    public String ScheduleName;   //专项巡检任务完成任务名称
    public String ScheduleYear;     //专项周期
    public String ScheduleCycleBegin;//专项巡检任务完成周期开始时间
    public String ScheduleCycleEnd; //专项巡检任务完成周期结束时间
    public String ScheduleDate;  //专项巡检任务完成时间
    public String ScheduleUserName; //专项巡检任务完成人

    /**
     * Prints every field except BuildCount; String fields are wrapped in single quotes and print
     * as null when unset.
     */
    @Override
    public String toString() {
        return "InspectTaskE{" +
                "ID=" + ID +
                ", PrecinctID=" + PrecinctID +
                ", PrecinctName='" + PrecinctName + '\'' +
                ", TaskNo='" + TaskNo + '\'' +
                ", TaskName='" + TaskName + '\'' +
                ", EquipName='" + EquipName + '\'' +
                ", EquipID='" + EquipID + '\'' +
                ", AncestorName='" + AncestorName + '\'' +
                ", BeginHour='" + BeginHour + '\'' +
                ", EndHour='" + EndHour + '\'' +
                ", TaskDate='" + TaskDate + '\'' +
                ", InspectStatus=" + InspectStatus +
                ", InspectStartDate='" + InspectStartDate + '\'' +
                ", InspectEndDate='" + InspectEndDate + '\'' +
                ", TaskUserID=" + TaskUserID +
                ", TaskUserName='" + TaskUserName + '\'' +
                ", FirstUserID=" + FirstUserID +
                ", SecondUserID=" + SecondUserID +
                ", IsSend=" + IsSend +
                ", EquipCount=" + EquipCount +
                ", CompCount=" + CompCount +
                ", IsUpload=" + IsUpload +
                ", CycleCount=" + CycleCount +
                ", CycleTypeID=" + CycleTypeID +
                ", CycleValue=" + CycleValue +
                ", CycleName='" + CycleName + '\'' +
                ", Receiver=" + Receiver +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", isChecked=" + isChecked +
                ", DeviationStr='" + DeviationStr + '\'' +
                ", OrderNo=" + OrderNo +
                ", IsOrder=" + IsOrder +
                ", ScheduleID=" + ScheduleID +
                ", ScheduleName='" + ScheduleName + '\'' +
                ", ScheduleYear='" + ScheduleYear + '\'' +
                ", ScheduleCycleBegin='" + ScheduleCycleBegin + '\'' +
                ", ScheduleCycleEnd='" + ScheduleCycleEnd + '\'' +
                ", ScheduleDate='" + ScheduleDate + '\'' +
                ", ScheduleUserName='" + ScheduleUserName + '\'' +
                '}';
    }
}
