package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.arrears.ArrearsDelayItemE;

import java.util.List;

/**
 * 延期记录：延期至、原因、申请人及时间
 */
public class DelayRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ArrearsDelayItemE> list;

    public DelayRecordAdapter setDelayRecordAdapter(Context context, List<ArrearsDelayItemE> list) {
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
        ArrearsDelayItemE e = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("延期至 " + (e.DelayDate == null ? "" : e.DelayDate)
                + "  " + (e.Reason == null ? "" : e.Reason));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText((e.CreateUserName == null ? "" : e.CreateUserName)
                + "  " + (e.CreateDate == null ? "" : e.CreateDate));
        return convertView;
    }
}
