/*
 * A server record saying which sub-merchant receives a charge item's payment. SplitAmount arrives
 * as text, not as a number.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 分账规则：收费项目对应的子商户及分账金额
 */
public class ChargeGetRuleE {
    //1：收费项目，2：预收款，3：押金
    public long DataType;
    public long ChargeItemID;
    public String ChargeItemName;
    public String SubMerID;
    public String SubMerName;
    public String OrderOrg;
    public String ProductName;
    public String SplitAmount;
}
