/*
 * Serializable inspection item row holding its ID, name, content and result code.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

import java.io.Serializable;

/**
 * 公租房巡检项 ItemResult 0-未巡检 1-正常 2-异常
 */
public class PRHTaskDetailBean implements Serializable {

    public long ID;
    public String ItemName;
    public String ItemContent;
    public int ItemResult;
}
