/*
 * Shows material rows for a usage bill as editable list items, each with the material's name,
 * codes, stock and class. The user can edit the amount and use place, and a delete button removes
 * the row. Edits are written straight into the entity the list holds, so the caller reads the
 * results back through getBillDataWithMaterialEs. update swaps in a whole new list and redraws.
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
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;

import java.util.List;

/**
 * 资产领用单（type 1）的物品：填领用数量（最小单位）和使用位置，可移除
 */
public class AssetsWareHouseUseToDoAddAndBackAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list object is kept as passed, and the row watchers and the delete button
     * change it in place.
     */
    private List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs;
    private int type;

    public AssetsWareHouseUseToDoAddAndBackAdapter(Context context, List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs, int type) {
        this.context = context;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.type = type;
    }

    public List<AssetsWarehouseUseAndReturnWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }

    public void update(List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int i) {
        return billDataWithMaterialEs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call instead of reusing convertView. Text watchers pile
        // up on a reused EditText, and an old watcher would go on writing into the entity of a
        // different position.
        convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse_goods_edit, viewGroup, false);
        final AssetsWarehouseUseAndReturnWithMaterialE e = billDataWithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode + (e.AssetCode == null ? "" : "  资产编码：" + e.AssetCode));
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText("库存：" + e.StockAmount + (e.MinUnitName == null ? "" : e.MinUnitName));
        ((TextView) convertView.findViewById(R.id.tv_left2)).setText(e.AssetClassName == null ? "" : e.AssetClassName);
        EditText et_amount = convertView.findViewById(R.id.et_amount);
        // The text is set before the watcher is attached, so showing the stored value does not
        // write it back. A whole amount keeps its decimal point, so 12 shows as "12.0".
        et_amount.setText(String.valueOf(e.MinUnitAmount));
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
                    // Text that does not parse sets the amount to 0 instead of keeping the old
                    // value. This includes an empty box while the user clears it: "3.5" gives 3.5,
                    // while "" or "abc" gives 0.
                    e.MinUnitAmount = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    e.MinUnitAmount = 0;
                }
            }
        });
        EditText et_place = convertView.findViewById(R.id.et_place);
        et_place.setVisibility(View.VISIBLE);
        et_place.setText(e.UsePlace);
        et_place.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The place is stored trimmed, so "  Room 2 " is kept as "Room 2".
                e.UsePlace = s.toString().trim();
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured when this row was bound. notifyDataSetChanged rebinds
                // every row, so the rows after the removed one get their new indices before the
                // next click.
                billDataWithMaterialEs.remove(i);
                notifyDataSetChanged();
            }
        });
        // The shared row layout includes a photo grid that this list does not use.
        convertView.findViewById(R.id.gv_photos).setVisibility(View.GONE);
        return convertView;
    }
}
