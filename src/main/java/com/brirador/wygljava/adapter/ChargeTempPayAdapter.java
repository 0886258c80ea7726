/*
 * Gives TwoLineListAdapter two lines for each temporary charge item: the name with its balance,
 * then an optional billing period followed by the remark.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 临时收款中已添加的收费项
 */
public class ChargeTempPayAdapter extends TwoLineListAdapter<ChargeQueryTempPayAddE> {

    public ChargeTempPayAdapter(Context context, List<ChargeQueryTempPayAddE> list) {
        super(context, list);
    }

    @Override
    String[] texts(ChargeQueryTempPayAddE e) {
        // The period appears only when a start date exists. A start S and end E give "S-E" and two
        // spaces before the remark; without a start, the second line is just the remark.
        String date = e.CalcStartDate == null ? "" : e.CalcStartDate + "-" + e.CalcEndDate + "  ";
        return new String[]{e.ChargeName + "  ¥" + Utils.getRound(e.Balance, 2), date + (e.Remark == null ? "" : e.Remark)};
    }
}
