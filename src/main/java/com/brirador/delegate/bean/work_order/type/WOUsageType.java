/*
 * Who a material is used by, pairing display text with id 0 for company use and 1 for customer
 * use.
 */
package com.brirador.delegate.bean.work_order.type;

public enum WOUsageType {

    UsageInner("公司自用", 0),
    UsageCustomer("客户使用", 1);

    public String usageName;
    public int usageId;

    WOUsageType(String usageName, int usageId) {
        this.usageName = usageName;
        this.usageId = usageId;
    }

}
