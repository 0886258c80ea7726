/*
 * Serializable asset requisition record whose Status int maps to the states 0 through 4 listed
 * below.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 资产领用单：Status 0 待审核，1 待归还，2 已归还，3 已退回，4 已拒绝
 */
public class AssetsApplyBean implements Serializable {
    public int ID;
    public String BillNo;
    public String AssetsName;
    public String AssetsCode;
    public String ApplyUserName;
    public String ApplyDate;
    public int Status;
}
