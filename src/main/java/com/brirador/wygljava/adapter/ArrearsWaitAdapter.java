package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.activity.arrears.ArrearsDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsListItemE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 催缴列表：客户、房产、欠款及催缴状态，点击进入催缴详情
 */
public class ArrearsWaitAdapter extends BaseAdapter {
    private Context context;
    private List<ArrearsListItemE> list;

    public ArrearsWaitAdapter setArrearsWaitAdapter(Context context, List<ArrearsListItemE> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final ArrearsListItemE e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.CustomerName + "  欠款 ¥" + Utils.getRound(e.LackChargeSum, 2));
        String status = (e.ProgressStatusName == null ? "" : e.ProgressStatusName) + " " + (e.ReminderResultName == null ? "" : e.ReminderResultName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(ChargeBaseActivity.getHouseNameFormatStr(e.HouseName) + "  " + status.trim());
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
