/*
 * Return-bill header with long IDs and a string ReturnDate. Nothing is validated here.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

/**
 * 退货单（6000450）
 */
public class ReturnGoodsApplyBean {
    public long ID;
    public String BillNo;
    public long BillType;
    public String ReturnDate;
    public String Remark;
    public long StoreHouseBillID;
}
