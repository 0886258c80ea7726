/*
 * Describes one organization node as a serializable record of public fields that callers read and
 * write directly, with no checks and no defaults beyond Java's zero, false and null. Ids, names,
 * codes, path and level sit side by side, and toString renders every field except the selection
 * flag.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 描述： 组织机构bean
 **/
public class DepartmentBean implements Serializable {

    /**
     * organizationId is a long while organizationParentId is an int, so a parent reference can
     * only hold ids that fit in 32 bits.
     */
    public long organizationId;
    public int enterpriseId;
    public int groupId;
    public long companyId;
    public int departmentId;
    public int organizationParentId;
    public String organizationName;
    public String organizationCode;
    public String organizationShortName;
    public int organizationType;
    public int organizationEnablestate;
    public String organizationPath;
    public int organizationLevel;
    public int organizationOrdercolumn;
    public String remark;
    /**
     * isHasChild, canSelectNature and hasChild are boxed Booleans that stay null until set, so
     * unboxing one in a condition throws NullPointerException; compare against Boolean.TRUE
     * instead.
     */
    public Boolean isHasChild;
    public String organizationDimension;
    public String organizationNature;
    public Boolean canSelectNature;
    public Boolean hasChild;
    public boolean isSelected;//选择界面中是否选中

    @Override
    public String toString() {
        return "DepartmentBean{" +
                "organizationId=" + organizationId +
                ", enterpriseId=" + enterpriseId +
                ", groupId=" + groupId +
                ", companyId=" + companyId +
                ", departmentId=" + departmentId +
                ", organizationParentId=" + organizationParentId +
                ", organizationName='" + organizationName + '\'' +
                ", organizationCode='" + organizationCode + '\'' +
                ", organizationShortName='" + organizationShortName + '\'' +
                ", organizationType=" + organizationType +
                ", organizationEnablestate=" + organizationEnablestate +
                ", organizationPath='" + organizationPath + '\'' +
                ", organizationLevel=" + organizationLevel +
                ", organizationOrdercolumn=" + organizationOrdercolumn +
                ", remark='" + remark + '\'' +
                ", isHasChild=" + isHasChild +
                ", organizationDimension='" + organizationDimension + '\'' +
                ", organizationNature='" + organizationNature + '\'' +
                ", canSelectNature=" + canSelectNature +
                ", hasChild=" + hasChild +
                '}';
    }
}
