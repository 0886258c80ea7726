/*
 * Serializable field holder for edited service attributes. ServiceTypeID is a long and StyleID is
 * a string.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 工单属性修改（2565）
 */
public class ServiceEditE implements Serializable {
    public long BusinessID;
    public String StyleID;
    public int Site;
    public int IsChargePay;
    public long ServiceTypeID;
    public String ServiceTypeName;
    public String Content;
}
