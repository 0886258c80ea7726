/*
 * Bundles a settlement detail with three subtotal lists, by charge item, pay type and house. The
 * lists start empty, while detail starts null.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

/**
 * 日结清单：明细及按收费项目、支付方式、房屋的小计
 */
public class ChargeChangingItemSumE {
    public ChargeChangingDetailE detail;
    public List<ChargeChangingItemE> lstChargeItem = new ArrayList<>();
    public List<ChargeChangingItemE> lstPayType = new ArrayList<>();
    public List<ChargeChangingItemE> lstHouse = new ArrayList<>();
}
