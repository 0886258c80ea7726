/*
 * Lists count plans waiting to start, showing name and storehouse, and turns the status slot into
 * a start button that reports the row position. setWaitCountPlanAdapter must be called before the
 * adapter is attached, since every list method reads data.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;

import java.util.List;

/**
 * 待盘点计划：每行一个“开始盘点”
 */
public class WaitCountPlanAdapter extends BaseAdapter {

    public interface OnStartCountListener {
        void onClick(int position);
    }

    private Context context;
    private List<AssetsWarehouseCheckDataE> data;
    private OnStartCountListener onStartCountListener;

    /**
     * Returns this for chaining; context is used only to inflate rows.
     */
    public WaitCountPlanAdapter setWaitCountPlanAdapter(Fragment fragment, Context context, List<AssetsWarehouseCheckDataE> data) {
        this.context = context;
        this.data = data;
        return this;
    }

    /**
     * Can be set after rows are drawn, because the click reads the field when it happens, not when
     * the row is bound.
     */
    public void setOnStartCountListener(OnStartCountListener onStartCountListener) {
        this.onStartCountListener = onStartCountListener;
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse, viewGroup, false);
        }
        // Other views of the shared row layout are never set here and keep their layout content.
        AssetsWarehouseCheckDataE e = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(e.PlanName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText(e.StoreHouseName);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        tv_status.setText("开始盘点");
        // Replaced on every bind so a recycled row reports its current position; with no listener
        // set, the tap is ignored.
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStartCountListener != null) {
                    onStartCountListener.onClick(i);
                }
            }
        });
        return convertView;
    }
}
