/*
 * Left column of the add-check-point screen: one row per HxCheckPointType showing PointTypeName.
 * The row at selectedPosition gets a white background and the others light grey. Both update and
 * setSelectedPosition redraw the whole list.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPointType;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加检查点：左侧检查点类型
 */
public class HxAddPointLeftListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HxCheckPointType> list = new ArrayList<>();
    /**
     * -1 means no row is highlighted, which is the state until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public HxAddPointLeftListAdapter(Context context, List<HxCheckPointType> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * The list must not be null, since getCount calls size on it directly.
     */
    public void update(List<HxCheckPointType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.a_hx_addpoint_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(list.get(position).PointTypeName);
        // The background is set on every call because a recycled view may still carry the previous
        // row's highlight.
        convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#F2F2F2"));
        return convertView;
    }
}
