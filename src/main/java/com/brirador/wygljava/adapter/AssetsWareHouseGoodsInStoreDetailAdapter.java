/*
 * Read-only list of the materials on an asset inbound bill, showing name, unit, code, amount and
 * price on each row. The last line shows the available amount when isGZRK is 1 and the total money
 * otherwise. isGZRK starts at 0 and changes only through update, which also replaces the list.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;

import java.util.List;

/**
 * 资产入库单详情的物品（isGZRK 1 为固资入库，显示可入库数量）
 */
public class AssetsWareHouseGoodsInStoreDetailAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs;
    private int isGZRK;

    public AssetsWareHouseGoodsInStoreDetailAdapter(Context context, List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        this.context = context;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
    }

    /**
     * Replaces both the list and the mode, then redraws; after the constructor alone, isGZRK is 0
     * and rows show money.
     */
    public void update(List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs, int isGZRK) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.isGZRK = isGZRK;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are reused because they hold no listeners, and every text is set again below, so
        // nothing carries over from an earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse, viewGroup, false);
        }
        // A null Unit shows as empty; every other field is printed as it is.
        AssetsWarehouseBillDataWithMaterialE e = billDataWithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(e.Unit == null ? "" : e.Unit);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode);
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText("数量：" + e.Amount);
        ((TextView) convertView.findViewById(R.id.tv_left2)).setText("单价：￥" + e.Price);
        ((TextView) convertView.findViewById(R.id.tv_right2)).setText(isGZRK == 1 ? "可入库数量：" + e.AvailableAmount : "金额：￥" + e.TotalMoney);
        return convertView;
    }
}
