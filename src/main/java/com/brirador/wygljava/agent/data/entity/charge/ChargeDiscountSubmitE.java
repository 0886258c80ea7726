/*
 * Turns an unpaid bill's discount setting into a serializable discount or partial-payment entry
 * for order submission. newItem copies four values across from that setting.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 提交订单时的减免（缴款）项
 */
public class ChargeDiscountSubmitE implements Serializable {
    public String ChargeDetailID;
    public double DiscountAmount;
    public String DiscountType;
    public long DiscountMode;

    /**
     * 账单设置了减免或部分缴款时生成减免项，否则为 null
     */
    public static ChargeDiscountSubmitE newItem(ChargeQueryUnpayE unpay) {
        ChargeDiscountSettingE setting = unpay.DiscountSetting;
        // With no setting, or a final amount of zero or below, the result is null and no entry is
        // sent. For example, finalAmount 0 gives null, and 12.5 gives DiscountAmount 12.5.
        if (setting == null || setting.finalAmount <= 0)
            return null;
        ChargeDiscountSubmitE item = new ChargeDiscountSubmitE();
        // The bill's detail ID list text goes unchanged into the single ChargeDetailID field.
        item.ChargeDetailID = unpay.ChargeDetailIDList;
        item.DiscountAmount = setting.finalAmount;
        // String.valueOf converts the setting's type to text, because the entry sends it as a
        // string.
        item.DiscountType = String.valueOf(setting.DiscountType);
        item.DiscountMode = setting.DiscountMode;
        return item;
    }
}
