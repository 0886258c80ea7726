/*
 * Holds one equipment maintenance service order: equipment and location details, plan and status,
 * responsible, maintaining, supervising and verifying users, files, work hours, check items and
 * materials, and recheck results. getOperationTypeByIndex reads one flag character out of
 * Operationtype. The static mapToMaintainPlanE picks a plan from a list by an ID taken from a
 * comma-separated string. toString prints every field, including both lists.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintainPlanE implements Serializable {
    /**
     * This is the value mapToMaintainPlanE matches against the IDs parsed from its PlanIDs string.
     */
    public long ID;

    /**
     * 设备名称
     */
    public String EquipName;

    /**
     * 服务ID
     */
    public long ServiceID;

    /**
     * 服务名称
     */
    public String PlanName;

    /**
     * 服务类型
     */
    public String TypeName;

    /**
     * 服务是否合格
     */
    public String FinishStatus;

    /**
     * 操作流程
     */
    public String Operationtype;

    /**
     * 服务单状态
     */
    public String Status;

    /**
     * 状态名称
     */
    public String StatusName;

    /**
     * 设备ID
     */
    public long EquipID;

    /**
     * 设备编码
     */
    public String EquipCode;

    /**
     * 设备地址
     */
    public String Location;

    /**
     * 所属项目ID
     */
    public long HouseID;


    /**
     * 所属项目
     */
    public String HouseName;
    /**
     * 设备大类名称
     */
    public String CycClassName;

    /**
     * 检查内容
     */
    public String ClassCycName;

    /**
     * 检查周期
     */
    public String ClassCycValue;

    /**
     * 责任人ID
     */
    public long ChargeUserID;

    /**
     * 责任人名称
     */
    public String ChargeUserName;

    /**
     * 检查人名称
     */
    public String CheckerName;

    /**
     * 检查备注
     */
    public String Comment;

    /**
     * 检查备注
     */
    public String Remark;

    /**
     * 设备状态
     */
    public short EquipStatus;

    /**
     * 所属位置
     */
    public String AncestorName;

    /**
     * 异常完成原因
     */
    public String UnusualFinishReason;

    /**
     * 完成时间
     */
    public String CompletedDate;

    /**
     * 计划开始时间
     */
    public String BeginDate;

    /**
     * 检查人ID
     */
    public long MaintainUserID;

    /**
     * 检查人名称
     */
    public String MaintainUserName;

    /**
     * 巡检内容
     */
    public String MaintainContent;

    /**
     * 文件关联ID
     */
    public long FileID;

    /**
     * 图片数量
     */
    public int FileCount;

    /**
     * 服务工时
     */
    public double ManHour;

    /**
     * 服务子项
     */
    public ArrayList<MaintainPlanItemE> ItemList;

    /**
     * 服务耗材
     */
    public ArrayList<MaintainPlanMaterialE> MaterialList;

    /**
     * 0未上传 1已保存未提交 2已上传
     */
    public short IsUpload;

    /**
     * 监督人员
     */
    public long MonitorUserID;

    /**
     * Display name that goes with MonitorUserID.
     */
    public String MonitorUserName;

    /**
     * 监督内容
     */
    public String MonitorContent;

    /**
     * 监督日期
     */
    public String MonitorDate;

    // 已重检通过
    public int IsReCheckPass;
    // 重检状态(0:未重检 1:已重检)
    public int ReCheckStatus;
    // 重检照片
    public int ReCheckFileCount;

    /**
     * File link for the recheck photos counted by ReCheckFileCount, separate from FileID.
     */
    public long ReCheckFileID;
    /**
     * 验收描述
     */
    public String VerifyRemark;

    /**
     * 状态：0失败，1成功
     */
    public int VerifyStatus;

    /**
     * 验收人ID
     */
    public int VerifyUserID;

    /**
     * 验收人名称
     */
    public String VerifyUserName;

    /**
     * Returns the character at index in Operationtype as a one-character string. If Operationtype
     * is null or empty, the result stays "0". An index outside the string throws, and the
     * exception is caught, printed and answered with "0". For example, with Operationtype "1012",
     * index 3 gives "2", index 1 gives "0", and index 7 also gives "0" after the stack trace, so a
     * real '0' flag and a failed read look the same.
     */
    public String getOperationTypeByIndex(int index) {
        String result = "0";
        try {
            if (!TextUtils.isEmpty(Operationtype)) {
                result = "" + Operationtype.charAt(index);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * Splits PlanIDs on commas, takes entry poi, and returns the first plan in planEList, in list
     * order, whose ID equals it; if none matches it returns null. Example: PlanIDs "12, 34,56"
     * with poi 1 selects " 34", which trim turns into 34. A null PlanIDs throws
     * NullPointerException.
     */
    public static MaintainPlanE mapToMaintainPlanE(int poi, List<MaintainPlanE> planEList, String PlanIDs) {
        String[] str = PlanIDs.split(",");
        for (MaintainPlanE e : planEList) {
            // The parse sits inside the loop, so an empty planEList returns null without checking
            // poi or the ID text. With a non-empty list, a poi out of range or a non-numeric entry
            // throws on the first iteration.
            if (e.ID == Long.parseLong(str[poi].trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Prints all fields in an order different from declaration. ItemList and MaterialList print
     * through ArrayList.toString, which calls each element's own toString.
     */
    @Override
    public String toString() {
        return "MaintainPlanE{" +
                "ID=" + ID +
                ", EquipID=" + EquipID +
                ", EquipName='" + EquipName + '\'' +
                ", EquipCode='" + EquipCode + '\'' +
                ", Location='" + Location + '\'' +
                ", ClassCycName='" + ClassCycName + '\'' +
                ", ClassCycValue='" + ClassCycValue + '\'' +
                ", ChargeUserID=" + ChargeUserID +
                ", ChargeUserName='" + ChargeUserName + '\'' +
                ", HouseID=" + HouseID +
                ", HouseName='" + HouseName + '\'' +
                ", AncestorName='" + AncestorName + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Remark='" + Remark + '\'' +
                ", CompletedDate='" + CompletedDate + '\'' +
                ", BeginDate='" + BeginDate + '\'' +
                ", Status='" + Status + '\'' +
                ", FinishStatus='" + FinishStatus + '\'' +
                ", CheckerName='" + CheckerName + '\'' +
                ", UnusualFinishReason='" + UnusualFinishReason + '\'' +
                ", PlanName='" + PlanName + '\'' +
                ", ManHour=" + ManHour +
                ", ItemList=" + ItemList +
                ", MaterialList=" + MaterialList +
                ", MaintainUserID=" + MaintainUserID +
                ", MaintainUserName='" + MaintainUserName + '\'' +
                ", MaintainContent='" + MaintainContent + '\'' +
                ", FileID=" + FileID +
                ", FileCount=" + FileCount +
                ", IsUpload=" + IsUpload +
                ", StatusName='" + StatusName + '\'' +
                ", CycClassName='" + CycClassName + '\'' +
                ", ServiceID=" + ServiceID +
                ", EquipStatus=" + EquipStatus +
                ", MonitorUserID=" + MonitorUserID +
                ", MonitorUserName='" + MonitorUserName + '\'' +
                ", MonitorContent='" + MonitorContent + '\'' +
                ", MonitorDate='" + MonitorDate + '\'' +
                ", IsReCheckPass=" + IsReCheckPass +
                ", ReCheckStatus=" + ReCheckStatus +
                ", ReCheckFileCount=" + ReCheckFileCount +
                ", ReCheckFileID=" + ReCheckFileID +
                ", TypeName='" + TypeName + '\'' +
                ", Operationtype='" + Operationtype + '\'' +
                ", VerifyUserID=" + VerifyUserID +
                ", VerifyUserName='" + VerifyUserName + '\'' +
                ", VerifyRemark='" + VerifyRemark + '\'' +
                ", VerifyStatus=" + VerifyStatus +
                '}';
    }
}
