/*
 * One invoice title of a customer, with tax code, the phone or email its push type uses, and a
 * list check flag.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 客户的发票抬头及推送方式（PushType：1 短信，2 邮件）
 */
public class ChargeBillAndPushE implements Serializable {
    public long BillID;
    public String BillTitle;
    public String CustomerTaxCode;
    public int PushType;
    public String MobilePhone;
    public String Email;
    //列表中是否选中
    public boolean isChecked;
}
