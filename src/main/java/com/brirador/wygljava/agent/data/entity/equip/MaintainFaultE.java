/*
 * A serializable repair record of one piece of equipment: fault date, reporter, content,
 * completion date and maintenance company.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 设备维修记录
 */
public class MaintainFaultE implements Serializable {
    public String FaultDate;
    public String FaultUserName;
    public String FaultContent;
    public String CompletedDate;
    public String MaintainCompanyName;
}
