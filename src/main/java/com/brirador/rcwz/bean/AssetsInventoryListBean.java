/*
 * Serializable asset stock-take plan with its ID, name and owning department.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 资产盘点计划
 */
public class AssetsInventoryListBean implements Serializable {
    public int ID;
    public String PlanName;
    public String Department;
    public String DepartmentID;
}
