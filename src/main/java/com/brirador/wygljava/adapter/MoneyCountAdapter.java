/*
 * Lists stock-count plans from a caller-supplied list and gives each row two links. The detail
 * link opens the plan's detail screen with its PlanDetailID. The add link is live only while the
 * plan is in the counting state and opens the add-count screen for a result under ADD_COUNT.
 * setMoneyCountAdapter must run before the adapter is attached, because every list method reads
 * data.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAddCountActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCountDetailActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;

import java.util.List;

/**
 * 盘点计划列表（盘点中、已完成等）
 */
public class MoneyCountAdapter extends BaseAdapter {

    /** 新增盘点的请求码（由宿主界面接收结果） */
    public static final int ADD_COUNT = 120;

    private Context context;
    private List<AssetsWarehouseCheckDataE> data;

    /**
     * Returns this so creation and setup can be chained; context is later used both to inflate
     * rows and to start screens.
     */
    public MoneyCountAdapter setMoneyCountAdapter(Context context, List<AssetsWarehouseCheckDataE> data) {
        this.context = context;
        this.data = data;
        return this;
    }

    /**
     * Keeps the passed list itself, so later changes to it show on the next redraw.
     */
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
        final AssetsWarehouseCheckDataE e = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(e.PlanName);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(e.SchemeStatus);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText(e.StoreHouseName);
        TextView tv_detail = convertView.findViewById(R.id.tv_left2);
        tv_detail.setText("盘点详情");
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads e from the row bound when this listener was set, so a recycled view always
                // opens the plan it now shows.
                context.startActivity(new Intent(context, AssetsWarehouseCountDetailActivity.class).putExtra("PlanDetailID", e.PlanDetailID));
            }
        });
        // 盘点中的计划可新增盘点
        TextView tv_add = convertView.findViewById(R.id.tv_right2);
        // Only an exact match with the counting status string enables adding; any other status,
        // including null, gives an empty, inert link.
        boolean counting = "盘点中".equals(e.SchemeStatus);
        tv_add.setText(counting ? "新增盘点" : "");
        // The cast requires context to be an Activity; the host receives the outcome in
        // onActivityResult under ADD_COUNT.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, AssetsWarehouseAddCountActivity.class)
                        .putExtra("PlanDetailID", e.PlanDetailID).putExtra("SchemeStatus", e.SchemeStatus), ADD_COUNT);
            }
        });
        // Must follow setOnClickListener, which makes a view clickable again; in the reverse order
        // a finished plan's blank link would still start the add screen.
        tv_add.setClickable(counting);
        return convertView;
    }
}
