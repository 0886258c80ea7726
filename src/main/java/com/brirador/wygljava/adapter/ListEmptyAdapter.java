/*
 * Placeholder adapter for a list with no data: it always reports one row, inflates the empty-data
 * layout for it, and marks that row disabled so taps do nothing.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirador.wygljava.R;

/**
 * 列表没有数据时显示一行“暂无数据”，该行不可点击
 */
public class ListEmptyAdapter extends BaseAdapter {
    private final Context context;

    public ListEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always one row, so the empty message shows even though there are no items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled, so the list does not treat the placeholder as selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout has no data to bind, so a recycled view is returned unchanged.
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.basic_list_item_empty, parent, false);
    }
}
