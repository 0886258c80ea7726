/*
 * Shows one level of a material category tree as one list: subcategories first, then the goods of
 * the current category. The two are kept as separate lists that can be swapped independently.
 * Positions below the category count map to categories, and the rest map to goods offset by that
 * count. Both lists must be non-null, since count and lookup read their sizes.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;

import java.util.List;

/**
 * 按分类选物品：先列出下级分类，再列出本分类的物品（isAssets 为资产仓库，不显示库存）
 */
public class WareHouseGoodsListSearchAdapter extends BaseAdapter {

    private Context context;
    private List<MaterialTypeE> materialTypeEs;
    private List<WarehouseGoodsE> warehouseGoodsEs;
    private boolean isAssets;

    /**
     * Defaults isAssets to false, so stock is shown.
     */
    public WareHouseGoodsListSearchAdapter(Context context, List<MaterialTypeE> materialTypeEs, List<WarehouseGoodsE> warehouseGoodsEs) {
        this(context, materialTypeEs, warehouseGoodsEs, false);
    }

    public WareHouseGoodsListSearchAdapter(Context context, List<MaterialTypeE> materialTypeEs, List<WarehouseGoodsE> warehouseGoodsEs, boolean isAssets) {
        this.context = context;
        this.materialTypeEs = materialTypeEs;
        this.warehouseGoodsEs = warehouseGoodsEs;
        this.isAssets = isAssets;
    }

    public void updateMaterialTypeEs(List<MaterialTypeE> materialTypeEs) {
        this.materialTypeEs = materialTypeEs;
        notifyDataSetChanged();
    }

    public void updatewWrehouseGoodsEs(List<WarehouseGoodsE> warehouseGoodsEs) {
        this.warehouseGoodsEs = warehouseGoodsEs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 2 categories and 3 goods give 5 rows, and position 3 is goods index 1.
        return materialTypeEs.size() + warehouseGoodsEs.size();
    }

    @Override
    public Object getItem(int i) {
        return i < materialTypeEs.size() ? materialTypeEs.get(i) : warehouseGoodsEs.get(i - materialTypeEs.size());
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
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_left1 = convertView.findViewById(R.id.tv_left1);
        TextView tv_right1 = convertView.findViewById(R.id.tv_right1);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        if (i < materialTypeEs.size()) {
            tv_title.setText(materialTypeEs.get(i).ClassName);
            // Cleared for category rows because a recycled goods row may still show a code and
            // stock.
            tv_left1.setText("");
            tv_right1.setText("");
            // ">" marks a row that leads to a lower level.
            tv_status.setText(">");
        } else {
            WarehouseGoodsE e = warehouseGoodsEs.get(i - materialTypeEs.size());
            tv_title.setText(e.MaterialName);
            tv_left1.setText("编号：" + e.MaterialCode);
            tv_right1.setText(isAssets ? "" : "库存：" + e.Amount);
            // The selection mark is set or cleared on every goods row, again because views are
            // recycled.
            tv_status.setText(e.isSelect ? "已选" : "");
        }
        return convertView;
    }
}
