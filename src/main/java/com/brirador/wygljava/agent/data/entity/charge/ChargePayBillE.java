/*
 * Plain field holder for invoice details of a charge customer: buyer tax code, bank account,
 * address and phone, title, type, email, remark and the customer ID; it has no behaviour.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayBillE {
    public String ghdwqylx;
    public String CustomerBankAccount;
    public String GmfLxfs;
    public String CustomerAddressPhone;
    public String CustomerTaxCode;
    public String BillTitle;
    public String IsCheck;      //是否选中
    public String BillRise;     //开票抬头
    public String BillType;       //发票类别
    public String Email;
    public String BillRemark;   //备注
    public String FHRUserName;
    public String KPRUserName;
    public String buyTypeName;
    public String ListStandard;
    public long CustomerID;
}
