/*
 * Holds one bill's discount or partial payment setting, compares settings by their five input
 * fields, and copies them with clone. getDiscountMode reads which options the charge screen offers
 * from a stored app setting.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;

/**
 * 账单的减免 / 部分缴款设置。DiscountMode：1 减免，2 部分缴款；DiscountType：1 按金额，2 按比例；
 * DiscountAmount、DiscountRate 为不缴的部分，finalAmount 为分摊到本条账单的不缴金额
 */
public class ChargeDiscountSettingE implements Serializable, Cloneable {
    public long DiscountMode;
    public long DiscountType;
    public double DiscountAmount;
    public double DiscountRate;
    //是否平均分摊：0 否，1 是
    public int IsAverage;
    public double finalAmount;

    /**
     * 收费界面可用的操作（App 设置第 49 位）：0 无，1 减免，2 部分缴款，3 两者
     */
    public static int getDiscountMode() {
        return LocalStoreSingleton.getInstance().getAppSettingByIndex(49);
    }

    @Override
    public ChargeDiscountSettingE clone() {
        try {
            // A field-by-field copy is enough because every field is a primitive.
            return (ChargeDiscountSettingE) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChargeDiscountSettingE)) return false;
        ChargeDiscountSettingE that = (ChargeDiscountSettingE) o;
        // finalAmount is left out, so two settings with the same inputs but different shares
        // compare equal; Double.compare also treats NaN as equal to NaN.
        return DiscountMode == that.DiscountMode && DiscountType == that.DiscountType
                && Double.compare(DiscountAmount, that.DiscountAmount) == 0
                && Double.compare(DiscountRate, that.DiscountRate) == 0 && IsAverage == that.IsAverage;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal settings hash alike.
        return java.util.Objects.hash(DiscountMode, DiscountType, DiscountAmount, DiscountRate, IsAverage);
    }
}
