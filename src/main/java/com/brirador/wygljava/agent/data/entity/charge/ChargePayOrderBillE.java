/*
 * An electronic invoice of an order, with its number, image fields and order details. lstOrder
 * starts as an empty list.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单开具的电子发票
 */
public class ChargePayOrderBillE {
    public long DzID;
    public String BillNum;
    public String BillJPG;
    public String BillJPGUrl;
    public List<ChargePayOrderDetailE> lstOrder = new ArrayList<>();
}
