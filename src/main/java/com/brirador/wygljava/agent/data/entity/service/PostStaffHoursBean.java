/*
 * Serializable field holder for one collaborator's hours on a service. WorkHours is a double, so
 * fractional hours can be stored.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 工单协作人工时（252008 列表，252009 新增/编辑）
 */
public class PostStaffHoursBean implements Serializable {
    public long CotorsId;
    public long ServiceID;
    public long UserID;
    public String UserName;
    public double WorkHours;
}
