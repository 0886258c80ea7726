package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;

import java.util.List;

/**
 * 业主的维修 / 投诉 / 咨询记录
 */
public class WorkOwnerMessageDetileListAdapter extends BaseAdapter {
    private static final String[] STATES = {"", "待处理", "处理中", "已完成"};

    private final LayoutInflater inflater;
    private List<OwnerServerListE> list;

    /**
     * @param type 3 维修，4 投诉，5 咨询
     */
    public WorkOwnerMessageDetileListAdapter(Context context, List<OwnerServerListE> list, Integer type) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void update(List<OwnerServerListE> list) {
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
        OwnerServerListE e = list.get(position);
        String state = e.ServiceState >= 0 && e.ServiceState < STATES.length ? STATES[e.ServiceState] : "";
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(e.ServiceContent);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(state + "  " + (e.CreateDate == null ? "" : e.CreateDate));
        return convertView;
    }
}
