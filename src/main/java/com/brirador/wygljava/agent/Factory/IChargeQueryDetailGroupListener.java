/*
 * Callback contract for the charge-detail and unpaid-charge buttons: the three house charge-item
 * actions each get one charge-type-and-year entry, while the unpaid-charge actions get either a
 * list of unpaid entries or a single one. What each action does is left to the implementer.
 */
package com.brirador.wygljava.agent.Factory;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;

import java.util.List;

/**
 * 费用详情 和 欠费 按钮的监听（包括详情中所有的按钮）
 */
public interface IChargeQueryDetailGroupListener {
    //房屋-费用明细分类-折扣申请
    void onDiscount(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeItem);

    //房屋-费用明细分类-协议部分收
    void onPartPay(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeItem);

    //房屋-费用明细分类-拆分
    void onSplitClick(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeItem);

    //欠费收取
    void onClickEnable(List<ChargeQueryUnpayE> chargeUnpayE);

    void onClickNotEnable(ChargeQueryUnpayE unpayE);

    //欠费，长按选中了
    void onLongClick(ChargeQueryUnpayE unpayE);
}
