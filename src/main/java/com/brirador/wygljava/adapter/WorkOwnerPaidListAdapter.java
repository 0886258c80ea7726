package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoPaymentQuery;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 业主已缴费记录
 */
public class WorkOwnerPaidListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<BOwnerInfoPaymentQuery> list;

    public WorkOwnerPaidListAdapter(Context context, List<BOwnerInfoPaymentQuery> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BOwnerInfoPaymentQuery e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.ChargeItemName + "  ¥" + Utils.getRound(e.ChargePaid, 2));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText((e.HouseName == null ? "" : e.HouseName)
                + "  " + (e.PaidDate == null ? "" : e.PaidDate));
        return convertView;
    }
}
