package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 收费明细（5107）的一条订单：与订单明细同一结构
 */
public class ChargePayOrderListE extends ChargePayOrderDetailE {
}
