/*
 * One relative's investment row in a declaration, tied to it by DetailGUID. Each relation code has
 * a display name beside it, and both codes start unchosen.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 亲属投资申报
 */
public class FamilyDetailInvestmentFamilyE implements Serializable {
    public String GUID;
    public String DetailGUID;//所属申报的GUID
    public int FamilyIsOutInvest;//亲属是否有对外投资 1：是，0：否
    public String FamilyInvestCompanyName;//投资公司名称
    public String FamilyName;//亲属姓名
    public int FamilyRelations = -1;//亲属关系，-1：未选
    public String FamilyRelationsName;
    public int FamilyRelationDetails = -1;//关系细项，-1：未选
    public String FamilyRelationDetailsName;
    public int FamilyIsGroupApprove;//是否经集团审批 1：是，0：否
    public String Remark;//备注
}
