/*
 * Holds a customer's invoice title details and converts a list of them into ChargePayBillE
 * objects, one per entry in the same order, copying six text fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBean
{
    public long id;
    public long enterpriseId;
    public long organizationId;
    public long customerId;

    /**
     * 开票抬头
     */
    public String billTitleName;
    /**
     * 纳税人识别号
     */
    public String taxNumber;
    /**
     * 地址
     */
    public String address;
    /**
     * 客户银行账号
     */
    public String customerBankAccount;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 邮箱
     */
    public String email;

    /**
     * Keeps input order, so result index i matches data index i. An empty list gives an empty
     * result, and a null list or null element throws NullPointerException. id, enterpriseId,
     * organizationId and customerId are not copied.
     */
    public static List<ChargePayBillE> mapInvoiceBeanToPayBill(List<InvoiceBean> data){
        List<ChargePayBillE> result = new ArrayList<>();
        for(InvoiceBean item : data){
            ChargePayBillE payBill = new ChargePayBillE();
            payBill.BillTitle = item.billTitleName;
            payBill.CustomerTaxCode = item.taxNumber;
            // Only the address goes into CustomerAddressPhone, and mobile goes to GmfLxfs instead.
            payBill.CustomerAddressPhone = item.address;
            payBill.CustomerBankAccount = item.customerBankAccount;
            payBill.GmfLxfs = item.mobile;
            payBill.Email = item.email;
            result.add(payBill);
        }
        return result;
    }

}
