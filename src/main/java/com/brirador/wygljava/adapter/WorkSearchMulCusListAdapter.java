/*
 * Lists the customers found under one property so that one of them can be chosen. Each row shows
 * CustomerName above CustomerTypeName in the platform's two-line item layout, and the adapter only
 * reads the list passed in.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.bean.work.BOwnerQuery;

import java.util.List;

/**
 * 一套房产下有多个客户时的选择列表
 */
public class WorkSearchMulCusListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<BOwnerQuery> list;

    public WorkSearchMulCusListAdapter(Context context, List<BOwnerQuery> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty and getItem and getView are
        // never called on it.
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
        // A view is inflated only when none is recycled; otherwise the recycled row's text1 and
        // text2 are simply overwritten with this customer's values.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BOwnerQuery e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.CustomerName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(e.CustomerTypeName);
        return convertView;
    }
}
