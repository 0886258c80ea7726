/*
 * The declarant's own outside job row, linked by DetailGUID, with a 1/0 flag and the company,
 * department and post names.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 集团外任职申报（本人）
 */
public class FamilyDetailJobMeE implements Serializable {
    public String GUID;
    public String DetailGUID;//所属申报的GUID
    public int IsOutOffice;//是否在集团外任职 1：是，0：否
    public String PersonalOutCompanyName;//任职公司
    public String PersonalOutDepartmentName;//任职部门
    public String PersonalOutPostName;//任职职务
}
