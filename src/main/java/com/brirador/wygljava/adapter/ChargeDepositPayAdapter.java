/*
 * Gives TwoLineListAdapter two lines for each deposit item: the charge name with its balance
 * rounded to two places, then the remark.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 押金收款中已添加的押金项
 */
public class ChargeDepositPayAdapter extends TwoLineListAdapter<ChargeQueryDepositPayAddE> {

    public ChargeDepositPayAdapter(Context context, List<ChargeQueryDepositPayAddE> list) {
        super(context, list);
    }

    @Override
    String[] texts(ChargeQueryDepositPayAddE e) {
        // Utils.getRound does the rounding. A null remark becomes an empty second line rather than
        // the text "null".
        return new String[]{e.ChargeName + "  ¥" + Utils.getRound(e.Balance, 2), e.Remark == null ? "" : e.Remark};
    }
}
