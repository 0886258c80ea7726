/*
 * Shows arrears items through TwoLineListAdapter, with the customer and amount owed on line one
 * and the formatted house name and reminder status on line two. Each row also opens
 * ArrearsDetailActivity for its ChargeReminderLetterID.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.activity.arrears.ArrearsDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsListItemE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 催缴列表：客户、房产、欠款及催缴状态，点击进入催缴详情
 */
public class ArrearsWaitAdapter extends TwoLineListAdapter<ArrearsListItemE> {

    /**
     * Fills the inherited context and list and returns this; getView reads the same list to find
     * the clicked item.
     */
    public ArrearsWaitAdapter setArrearsWaitAdapter(Context context, List<ArrearsListItemE> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    String[] texts(ArrearsListItemE e) {
        // A null stage or result becomes empty; trim below drops the joining space, so a null
        // stage with result "A" gives " A", shown as "A".
        String status = (e.ProgressStatusName == null ? "" : e.ProgressStatusName) + " " + (e.ReminderResultName == null ? "" : e.ReminderResultName);
        return new String[]{e.CustomerName + "  欠款 ¥" + Utils.getRound(e.LackChargeSum, 2),
                ChargeBaseActivity.getHouseNameFormatStr(e.HouseName) + "  " + status.trim()};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class builds the row; the click listener is set again on each call, so a reused
        // row opens the item now at its position.
        convertView = super.getView(position, convertView, parent);
        final ArrearsListItemE e = list.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArrearsDetailActivity.class);
                intent.putExtra("ChargeReminderLetterID", e.ChargeReminderLetterID);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
