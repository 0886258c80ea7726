/*
 * An ID with its display name for one payment option, filled through the constructor.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 缴款（减免）方式：1 按金额，2 按比例
 */
public class ChargeDiscountItemE {
    public long DiscountTypeID;
    public String DiscountTypeName;

    public ChargeDiscountItemE(long discountTypeID, String discountTypeName) {
        DiscountTypeID = discountTypeID;
        DiscountTypeName = discountTypeName;
    }
}
