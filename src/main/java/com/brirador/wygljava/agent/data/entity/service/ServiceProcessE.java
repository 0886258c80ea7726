/*
 * One dispatch-flow step, tied to its service by ServiceID. This class does not implement
 * Serializable.
 */
package com.brirador.wygljava.agent.data.entity.service;

/**
 * 工单派发流程的一步，本地存于 Wygl_Service_Process
 */
public class ServiceProcessE {
    public long ServiceID;
    public int StepID;
    public String StepName;
    public String DealUserName;
    public String DealDate;
    public String Remark;
}
