package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;

import java.util.List;

/**
 * 业主查询结果：客户名称，房屋及电话
 */
public class WorkQueryListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<OwnerQueryE> list;

    public WorkQueryListAdapter(Context context, List<OwnerQueryE> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void update(List<OwnerQueryE> list) {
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        OwnerQueryE e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.CustomerName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(e.HouseName
                + (TextUtils.isEmpty(e.DisplayPhone) ? "" : "  " + e.DisplayPhone));
        return convertView;
    }
}
