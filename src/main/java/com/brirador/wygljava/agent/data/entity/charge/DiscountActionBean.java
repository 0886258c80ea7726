/*
 * Pairs a receivable amount and a real amount, both BigDecimal, with a flag telling whether a
 * discount applies; the constructor stores all three as given.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.math.BigDecimal;

public class DiscountActionBean {
    public BigDecimal receivableAmount;
    public BigDecimal realAmount;
    public boolean isDiscount;

    public DiscountActionBean(BigDecimal receivableAmount, BigDecimal realAmount, boolean isDiscount) {
        this.receivableAmount = receivableAmount;
        this.realAmount = realAmount;
        this.isDiscount = isDiscount;
    }
}
