/*
 * The declarant's own investment row, linked to its declaration by DetailGUID, with a 1/0 yes-no
 * flag.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 本人投资申报
 */
public class FamilyDetailInvestmentMeE implements Serializable {
    public String GUID;
    public String DetailGUID;//所属申报的GUID
    public int IsOutInvest;//是否有对外投资 1：是，0：否
    public String InvestCompanyName;//投资公司名称
}
