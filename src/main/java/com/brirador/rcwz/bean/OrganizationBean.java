/*
 * Serializable organization identified by a project code and a project name.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 组织（发起流程所属组织）
 */
public class OrganizationBean implements Serializable {
    public String ProjectCode;
    public String ProjectName;
}
