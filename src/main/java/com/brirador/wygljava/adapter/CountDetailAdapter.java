/*
 * Lists stock-count detail rows with material name, counted state, code, spec, book amount and
 * actual amount. It holds no data until setCountDetailAdapter sets the context and list; that
 * method returns the adapter so it can be chained right after construction. updateCountDetail
 * later swaps the list and redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;

import java.util.List;

/**
 * 盘点详情：账面与实盘数量
 */
public class CountDetailAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsWarehousePlanDetailwithMaterial> plandetailE;

    /**
     * Must run before the adapter is attached to a list. Until then plandetailE is null, and
     * getCount would throw a NullPointerException.
     */
    public CountDetailAdapter setCountDetailAdapter(Context context, List<AssetsWarehousePlanDetailwithMaterial> plandetailE) {
        this.context = context;
        this.plandetailE = plandetailE;
        return this;
    }

    public void updateCountDetail(List<AssetsWarehousePlanDetailwithMaterial> plandetailE) {
        this.plandetailE = plandetailE;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plandetailE.size();
    }

    @Override
    public Object getItem(int i) {
        return plandetailE.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows can be reused because every text field is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse, viewGroup, false);
        }
        AssetsWarehousePlanDetailwithMaterial e = plandetailE.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText("5".equals(e.InventoryState) ? "未盘" : "已盘");
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode);
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText(e.Spec == null ? "" : e.Spec);
        ((TextView) convertView.findViewById(R.id.tv_left2)).setText("账面：" + e.AccountAmount);
        ((TextView) convertView.findViewById(R.id.tv_right2)).setText("实盘：" + e.ActualAmount);
        return convertView;
    }
}
