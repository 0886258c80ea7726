/*
 * A relative's outside job row in a declaration, tied to it by DetailGUID. Company, department,
 * post and level are stored as names, while relation and relation detail are codes with display
 * names beside them.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 集团外任职申报（亲属）
 */
public class FamilyDetailJobCompeteE implements Serializable {
    public String GUID;
    public String DetailGUID;//所属申报的GUID
    public int familyIsOutOffice;//亲属是否在集团外任职 1：是，0：否
    public String FamilyName;//亲属姓名
    public String FamilyOutOfficeCompanyName;//集团外公司
    public String FamilyOutOfficeDepartmentName;//集团外部门
    public String FamilyOutOfficePostName;//集团外职位
    public String FamilyOutOfficeLeveName;//集团外级别
    public int FamilyRelations = -1;//亲属关系，-1：未选
    public String FamilyRelationsName;
    public int FamilyRelationDetails = -1;//关系细项，-1：未选
    public String FamilyRelationDetailsName;
}
