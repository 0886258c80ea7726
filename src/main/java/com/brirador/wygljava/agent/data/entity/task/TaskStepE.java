/*
 * Serializable holder for one processing step of a task: who acted and when, a byte status and a
 * byte result code with their display names, rectification notes, a photo count and photo ids.
 * HXTaskDetailE keeps these in its StepList, and each step points back to its task through TaskID.
 */
package com.brirador.wygljava.agent.data.entity.task;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.List;

public class TaskStepE implements Serializable
{
    /**
     * ID
     */
    public long ID;
    /**
     * 任务ID
     */
    public long TaskID;
    /**
     * 步骤名称
     */
    public String StepName;
    /**
     * 序列号 与InspectResultID相关，若InspectResultID=10则OrderID=-1
     */
    public int OrderID;
    /**
     * 步骤状态
     */
    public byte StepStatus;
    /**
     * 操作人ID
     */
    public long OpUserID;
    /**
     * 操作时间
     */
    public String OpDate;
    /**
     * 操作描述
     */
    public String OpRemark;
    /**
     * 操作结果 1=合格；3=不合格；5=返修；10=死单( 与StepStatus相关，若 StepStatus=13则OpResult=0）( StepStatus=15则OpResult=0）
     */
    public byte OpResult;
    /**
     * 整改说明 (整改时填写）
     */
    public String Rectification;
    /**
     * 责任人ID
     */
    public long FollowUserID;
    /**
     * 图片数量
     */
    public int FileCount;
    /**
     * fid
     */
    public long FileID;

    /**
     * Display names for OpUserID, StepStatus and OpResult are stored separately; nothing here
     * derives them from the codes.
     */
    public String OpUserName;
    public String StepStatusName;
    public String OpResultName;
    /**
     * Boxed Long list with no initializer, so it is null until assigned.
     */
    public List<Long> PhotoIDs;

    /**
     * BusinessID is the one field marked NoSqlField; that annotation's handling comes from the
     * delegate bean library.
     */
    @NoSqlField
    public long BusinessID;

    /**
     * StepStatus and OpResult are bytes, so they print as signed numbers in the range -128 to 127.
     */
    @Override
    public String toString()
    {
        return "TaskStepE{" +
                "ID=" + ID +
                ", TaskID=" + TaskID +
                ", StepName='" + StepName + '\'' +
                ", OrderID=" + OrderID +
                ", StepStatus=" + StepStatus +
                ", OpUserID=" + OpUserID +
                ", OpDate='" + OpDate + '\'' +
                ", OpRemark='" + OpRemark + '\'' +
                ", OpResult=" + OpResult +
                ", Rectification='" + Rectification + '\'' +
                ", FollowUserID=" + FollowUserID +
                ", FileCount=" + FileCount +
                ", FileID=" + FileID +
                ", OpUserName='" + OpUserName + '\'' +
                ", StepStatusName='" + StepStatusName + '\'' +
                ", OpResultName='" + OpResultName + '\'' +
                ", PhotoIDs=" + PhotoIDs +
                ", BusinessID=" + BusinessID +
                '}';
    }
}
