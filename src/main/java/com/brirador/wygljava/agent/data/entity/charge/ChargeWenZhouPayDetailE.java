/*
 * A bean with private fields, getters and setters for the transaction serial number and pay type
 * that the bank's order query returns.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 温州银行订单查询的返回：交易流水号及支付方式
 */
public class ChargeWenZhouPayDetailE {
    private String trxid;
    private String paytype;

    public String getTrxid() { return trxid; }
    public void setTrxid(String trxid) { this.trxid = trxid; }
    public String getPaytype() { return paytype; }
    public void setPaytype(String paytype) { this.paytype = paytype; }
}
