/*
 * Lists stock-count items, each with an editable actual amount and a delete button. Edits are
 * written straight into the item objects of the held list, so the caller reads the entered values
 * back through getPlanDetailwithMaterialEs. setAddCountAdapter must be called before the list is
 * shown, because nothing else sets the context or the list.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;

import java.util.List;

/**
 * 新增盘点物品：填实盘数量
 */
public class AddCountAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsWarehousePlanDetailwithMaterial> planDetailwithMaterialEs;

    /**
     * Sets the context and list and returns this, so it can be chained after construction;
     * getCount needs the list, so this must run first.
     */
    public AddCountAdapter setAddCountAdapter(Context context, List<AssetsWarehousePlanDetailwithMaterial> planDetailwithMaterialEs) {
        this.context = context;
        this.planDetailwithMaterialEs = planDetailwithMaterialEs;
        return this;
    }

    public List<AssetsWarehousePlanDetailwithMaterial> getPlanDetailwithMaterialEs() {
        return planDetailwithMaterialEs;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to it show on the
     * next redraw.
     */
    public void updateAddCount(List<AssetsWarehousePlanDetailwithMaterial> planDetailwithMaterialEs) {
        this.planDetailwithMaterialEs = planDetailwithMaterialEs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return planDetailwithMaterialEs.size();
    }

    @Override
    public Object getItem(int i) {
        return planDetailwithMaterialEs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so each EditText gets
        // exactly one watcher, bound to the current item; reused rows would keep watchers from
        // earlier items.
        convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse_goods_edit, viewGroup, false);
        final AssetsWarehousePlanDetailwithMaterial e = planDetailwithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode);
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText("账面数量：" + e.AccountAmount + (e.MinUnitName == null ? "" : e.MinUnitName));
        EditText et_amount = convertView.findViewById(R.id.et_amount);
        // The text is set before the watcher is attached, so filling the field doesn't write back
        // into the item.
        et_amount.setText(String.valueOf(e.ActualAmount));
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text, such as "" or "1.2.3", stores 0, while the field
                    // keeps showing what was typed.
                    e.ActualAmount = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    e.ActualAmount = 0;
                }
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was built; the redraw renumbers
                // the rows, so the labels (i + 1) shift down.
                planDetailwithMaterialEs.remove(i);
                notifyDataSetChanged();
            }
        });
        // The shared row layout's photo grid is not used for count items.
        convertView.findViewById(R.id.gv_photos).setVisibility(View.GONE);
        return convertView;
    }
}
