package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;

import java.util.List;

/**
 * 盘点计划列表（盘点中、已完成等）
 */
public class MoneyCountAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsWarehouseCheckDataE> data;

    public MoneyCountAdapter setMoneyCountAdapter(Context context, List<AssetsWarehouseCheckDataE> data) {
        this.context = context;
        this.data = data;
        return this;
    }

    public void updateInventorylist(List<AssetsWarehouseCheckDataE> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse, viewGroup, false);
        }
        AssetsWarehouseCheckDataE e = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(e.PlanName);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(e.SchemeStatus);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText(e.StoreHouseName);
        return convertView;
    }
}
