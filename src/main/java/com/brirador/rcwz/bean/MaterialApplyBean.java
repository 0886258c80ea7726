/*
 * Serializable line of a submitted requisition: material id, quantity and usage.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 申领单提交的物料明细
 */
public class MaterialApplyBean implements Serializable {
    public int MaterialID;
    public int Amount;
    public String Usage;
}
