/*
 * Builds the discount parameters to submit from a ChargeDiscountSubmitE, converting its string
 * detail id to a long.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * @Description 缴费提交减免参数
 */
public class ChargeDiscountDTO implements Serializable {

    /**
     * 账单详情ID
     */
    public long chargeDetailId;
    /**
     * 减免金额
     */
    public double discountAmount;
    /**
     * 减免类型
     */
    public String discountType;

    public ChargeDiscountDTO(ChargeDiscountSubmitE discountParam) {
        // "12" becomes 12L, while a null or non-numeric id such as "12a" throws
        // NumberFormatException.
        this.chargeDetailId = Long.parseLong(discountParam.ChargeDetailID);
        this.discountAmount = discountParam.DiscountAmount;
        this.discountType = discountParam.DiscountType;
    }

    /**
     * Leaves the defaults 0, 0.0 and null in the three fields.
     */
    public ChargeDiscountDTO() {

    }
}
