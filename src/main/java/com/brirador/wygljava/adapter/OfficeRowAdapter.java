/*
 * Base for office list rows: a subclass supplies four strings per item, and this class puts them
 * into the shared row layout in a fixed order, reusing recycled views.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;

import java.util.List;

/**
 * 办公列表的通用行：标题、右侧状态、两行说明。子类给出每行的文字
 */
abstract class OfficeRowAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> list;

    OfficeRowAdapter(Context context, List<T> list) {
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 标题、右侧、说明1、说明2
     */
    abstract String[] texts(T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before its data arrives.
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
            convertView = inflater.inflate(R.layout.basic_list_item_office_row, parent, false);
        }
        // The result needs at least four entries, matched by index to ids below, or the loop
        // throws ArrayIndexOutOfBoundsException; a null entry becomes empty text so a recycled row
        // never keeps old text.
        String[] t = texts(list.get(position), position);
        int[] ids = {R.id.tv_row_title, R.id.tv_row_right, R.id.tv_row_sub1, R.id.tv_row_sub2};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) convertView.findViewById(ids[i])).setText(t[i] == null ? "" : t[i]);
        }
        return convertView;
    }
}
