/*
 * Shows paid charges as two lines: item name with ChargePaid rounded to two decimals after a ¥
 * sign, then house name and paid date, with null names or dates shown as blank.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoPaymentQuery;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 业主已缴费记录
 */
public class WorkOwnerPaidListAdapter extends TwoLineListAdapter<BOwnerInfoPaymentQuery> {

    public WorkOwnerPaidListAdapter(Context context, List<BOwnerInfoPaymentQuery> list) {
        super(context, list);
    }

    @Override
    String[] texts(BOwnerInfoPaymentQuery e) {
        return new String[]{e.ChargeItemName + "  ¥" + Utils.getRound(e.ChargePaid, 2),
                (e.HouseName == null ? "" : e.HouseName) + "  " + (e.PaidDate == null ? "" : e.PaidDate)};
    }
}
