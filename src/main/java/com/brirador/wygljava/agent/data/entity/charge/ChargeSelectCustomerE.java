/*
 * Plain serializable holder for one customer's name, kind, ID number, address and phone,
 * department, bank account and tax code, with no behaviour.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeSelectCustomerE implements Serializable {
    public long CustomerID;

    public String CustomerName;

    public String CustomerKind;

    public String IDNumber;

    public String CustomerAddress;

    public String CustomerAddressPhone;

    public String DepartmentName;

    public String CustomerBankAccount;

    public String CustomerTaxCode;


}
