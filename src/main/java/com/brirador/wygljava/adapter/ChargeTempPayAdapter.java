package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 临时收款中已添加的收费项
 */
public class ChargeTempPayAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ChargeQueryTempPayAddE> list;

    public ChargeTempPayAdapter(Context context, List<ChargeQueryTempPayAddE> list) {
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
        ChargeQueryTempPayAddE e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.ChargeName + "  ¥" + Utils.getRound(e.Balance, 2));
        String date = e.CalcStartDate == null ? "" : e.CalcStartDate + "-" + e.CalcEndDate + "  ";
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(date + (e.Remark == null ? "" : e.Remark));
        return convertView;
    }
}
