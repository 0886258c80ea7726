package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 押金收款中已添加的押金项
 */
public class ChargeDepositPayAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ChargeQueryDepositPayAddE> list;

    public ChargeDepositPayAdapter(Context context, List<ChargeQueryDepositPayAddE> list) {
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
        ChargeQueryDepositPayAddE e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.ChargeName + "  ¥" + Utils.getRound(e.Balance, 2));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(e.Remark == null ? "" : e.Remark);
        return convertView;
    }
}
