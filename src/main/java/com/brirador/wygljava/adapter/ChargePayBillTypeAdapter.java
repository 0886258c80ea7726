/*
 * Lists bill types from a parameter dictionary list, one ParamValueName per row, using the
 * platform's single-line list item. The list is held as given, so changes the caller makes appear
 * only once the list view redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.common.ParamDicE;

import java.util.List;

/**
 * 开票类型列表
 */
public class ChargePayBillTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ParamDicE> list;

    public ChargePayBillTypeAdapter(Context context, List<ParamDicE> list) {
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
        // Rows can be reused because the single text is set again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).ParamValueName);
        return convertView;
    }
}
