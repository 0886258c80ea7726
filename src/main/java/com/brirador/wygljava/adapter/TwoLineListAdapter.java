/*
 * Base for lists on the platform two-line layout: a subclass maps each item to two strings, and
 * this class fills text1 and text2 on new or recycled rows. update swaps the list reference and
 * redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行文字列表（simple_list_item_2）的公共部分：数据列表，子类给出每行的两行文字
 */
abstract class TwoLineListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    /**
     * Leaves context and list null; context must be set before any row is drawn, while a null list
     * just yields no rows.
     */
    TwoLineListAdapter() {
    }

    TwoLineListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 第一行、第二行
     */
    abstract String[] texts(T item);

    public void update(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The array needs at least two entries.
        String[] t = texts(list.get(position));
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(t[0]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(t[1]);
        return convertView;
    }
}
