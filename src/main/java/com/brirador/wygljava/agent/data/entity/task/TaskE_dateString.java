/*
 * Task record with dates kept as strings, plus its steps and attached files. StepList and FileList
 * start null, so code reading a task that has no steps or files must check for null. TaskLayer and
 * TaskStatus each come with a display-name string beside the int code.
 */
package com.brirador.wygljava.agent.data.entity.task;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.util.ArrayList;

/**
 * 任务（日期以字符串收发），用于任务列表与任务详情
 */
public class TaskE_dateString
{
    public long ID;
    /**
     * 任务编号
     */
    public String TaskCode;
    public String TaskName;
    public String TaskContent;
    /**
     * 任务层级 1/2/3
     */
    public int TaskLayer;
    public String TaskLayerName;
    /**
     * 任务标签 1/2/3
     */
    public int TaskTag;
    public String SendUserName;
    public long FollowUserID;
    public String FollowUserName;
    public String StartDate;
    public String EndDate;
    /**
     * 任务状态 >=2：已完成
     */
    public int TaskStatus;
    public String TaskStatusName;
    public String HouseName;
    public ArrayList<TaskStepE> StepList;
    public ArrayList<PhotoE> FileList;
}
