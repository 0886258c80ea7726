/*
 * Serializable department or person choice with department id, department name and user name.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 部门或人员（选择费用承担部门）
 */
public class SelectUserBean implements Serializable {
    public String DepartmentID;
    public String DepartmentName;
    public String UserName;
}
