/*
 * Lists the two invoice holder types, enterprise with id 0 and personal or non-enterprise with id
 * 1, each with a display name.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public enum  ChargeInvoiceType {
    InvoiceEnterprise("企业单位",0),
    InvoicePersonal("个人/非企业单位", 1);

    public String typeName;
    public int typeId;

    ChargeInvoiceType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }
}
