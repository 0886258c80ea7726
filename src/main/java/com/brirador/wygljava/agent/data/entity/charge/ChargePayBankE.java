/*
 * A plain pair holding a receiving bank's ID and display name.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 收款银行
 */
public class ChargePayBankE {
    public String PayBankID;
    public String PayBankName;
}
