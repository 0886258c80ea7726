/*
 * Serializable snapshot of a service's current step. The interface IDs are strings, IsCanAccept
 * and CanNotAcceptReason are int codes, and every field keeps its Java default until assigned.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 工单当前环节（602005），本地存于 Wygl_Service_StepNow
 */
public class ServiceStepNowE implements Serializable {
    public long ServiceID;
    public int StepID;
    public int ActionId;
    public String ActionName;
    public String InterfaceID;
    public String PreInterfaceID;
    public String JumpInterfaceID;
    public String PrevDealDate;
    public int FixStepUserWay;
    public int IsCanAccept;
    public int CanNotAcceptReason;
}
