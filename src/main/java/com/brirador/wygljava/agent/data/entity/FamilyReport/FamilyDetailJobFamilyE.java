/*
 * A relative's job row inside the group, tied to its declaration by DetailGUID. Unlike the outside
 * job row, it also carries the relative's user ID, and each relation field pairs a code with its
 * display name.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 集团内任职申报（亲属）
 */
public class FamilyDetailJobFamilyE implements Serializable {
    public String GUID;
    public String DetailGUID;//所属申报的GUID
    public int FamilyIsInOffice;//亲属是否在集团内任职 1：是，0：否
    public int FamilyUserID;//亲属的用户ID
    public String FamilyName;//亲属姓名
    public String FamilyInOfficeCompany;//集团内公司
    public String FamilyInOfficeDepartment;//集团内部门
    public String FamilyInOfficePost;//集团内职位
    public String FamilyInOfficeLeve;//集团内级别
    public int FamilyRelations = -1;//亲属关系，-1：未选
    public String FamilyRelationsName;
    public int FamilyRelationDetails = -1;//关系细项，-1：未选
    public String FamilyRelationDetailsName;
}
