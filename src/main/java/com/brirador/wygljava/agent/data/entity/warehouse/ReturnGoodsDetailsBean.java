/*
 * One return line holding a material code, a batch and an int amount, keyed by ID.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

/**
 * 退货单物品（6000453 保存时提交）
 */
public class ReturnGoodsDetailsBean {
    public int ID;
    public String MaterialCode;
    public String BatchNo;
    public int ReturnenfAmount;
}
