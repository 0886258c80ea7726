/*
 * Pairs one charge item's name with the customer's remaining prepaid balance.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 客户的预存款余额（5004）
 */
public class ChargePreDetailE {
    public String ChargeItemName;
    public double Balance;
}
