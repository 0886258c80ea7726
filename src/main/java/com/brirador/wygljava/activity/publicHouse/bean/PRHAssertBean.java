/*
 * Serializable ID and name pair used for both a device entry and a fault entry.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

import java.io.Serializable;

/**
 * 公共房屋设备 / 故障
 */
public class PRHAssertBean implements Serializable {

    public long ID;
    public String Name;
}
