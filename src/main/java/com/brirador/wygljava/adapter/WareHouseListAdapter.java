/*
 * Serves one warehouse list in one of two modes: goods after SetWareHouseGoodsListAdapter, bills
 * after SetWareHouseBillsListAdapter. list() and getView both decide the mode by whether goodsEs
 * is non-null, so goods win if both have been set. type only chooses what the status slot shows.
 * selectID marks the chosen bill in the selection types.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库列表：物品清单（type 0 查询，3 选择物品）或出入库单（1 入库，2 出库，6 申领单选择，7 出入库单选择）
 */
public class WareHouseListAdapter extends BaseAdapter {

    private Context context;
    private int type;
    /**
     * Stays -1 when no selection is passed; compared with each bill's ID in types 6 and 7.
     */
    private long selectID = -1;
    private List<WarehouseGoodsE> goodsEs;
    private List<WarehouseInOutStoreBillE> billEs;

    public WareHouseListAdapter SetWareHouseGoodsListAdapter(Context context, List<WarehouseGoodsE> goodsEs, int type) {
        this.context = context;
        this.goodsEs = goodsEs;
        this.type = type;
        return this;
    }

    public WareHouseListAdapter SetWareHouseBillsListAdapter(Context context, List<WarehouseInOutStoreBillE> billEs, int type) {
        // Passes -1 as selectID, the same as the field's default.
        return SetWareHouseBillsListAdapter(context, billEs, type, -1);
    }

    public WareHouseListAdapter SetWareHouseBillsListAdapter(Context context, List<WarehouseInOutStoreBillE> billEs, int type, long selectID) {
        this.context = context;
        this.billEs = billEs;
        this.type = type;
        this.selectID = selectID;
        return this;
    }

    public void updateGoodslistActivity(List<WarehouseGoodsE> goodsEs) {
        this.goodsEs = goodsEs;
        notifyDataSetChanged();
    }

    public void updateBillslistActivity(List<WarehouseInOutStoreBillE> billEs) {
        this.billEs = billEs;
        notifyDataSetChanged();
    }

    public void updateBillslistActivity(List<WarehouseInOutStoreBillE> billEs, long selectID) {
        // Sets the selection before the list, so the redraw the other overload triggers already
        // marks it.
        this.selectID = selectID;
        updateBillslistActivity(billEs);
    }

    private List<?> list() {
        // Falls back to an empty list when neither list has been set, so the count is 0 rather
        // than a crash.
        List<?> l = goodsEs != null ? goodsEs : billEs;
        return l == null ? new ArrayList<>() : l;
    }

    @Override
    public int getCount() {
        return list().size();
    }

    @Override
    public Object getItem(int i) {
        return list().get(i);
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
        TextView tv_left2 = convertView.findViewById(R.id.tv_left2);
        TextView tv_right2 = convertView.findViewById(R.id.tv_right2);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        // Read on every bind: when the stored authority control ID is "1", bill totals are masked
        // as "￥***".
        boolean hideMoney = "1".equals(LocalStoreSingleton.getInstance().getAuthorityControlID());
        if (goodsEs != null) {
            WarehouseGoodsE e = goodsEs.get(i);
            tv_title.setText(e.MaterialName);
            tv_left1.setText("编号：" + e.MaterialCode);
            tv_right1.setText("库存：" + e.Amount + (e.Unit == null ? "" : e.Unit));
            tv_left2.setText("规格：" + (e.Spec == null ? "" : e.Spec));
            tv_right2.setText("分类：" + (e.MaterialClassName == null ? "" : e.MaterialClassName));
            // Only type 3 shows a selection mark; otherwise the text is cleared so a recycled row
            // does not keep it.
            tv_status.setText(type == 3 && e.isSelect ? "已选" : "");
        } else {
            WarehouseInOutStoreBillE e = billEs.get(i);
            tv_title.setText(e.BillNo);
            tv_left1.setText(DataUtils.getDateTimeFormatShort(e.InOutOpdate));
            // Falls back from BusinessFlagName to DrawUName, then to empty text.
            tv_right1.setText(e.BusinessFlagName != null ? e.BusinessFlagName : (e.DrawUName == null ? "" : e.DrawUName));
            tv_left2.setText(e.FistMaterialName == null ? "" : e.FistMaterialName);
            // Example: TotalMaterialNum 4 and TotalBalance 12.5 show "共4件 ￥12.50".
            tv_right2.setText("共" + e.TotalMaterialNum + "件 " + (hideMoney ? "￥***" : "￥" + String.format("%.2f", e.TotalBalance)));
            // Selection types 6 and 7 mark the one bill whose ID equals selectID; all other types
            // show audit state, with IsCheck 1 meaning audited.
            if (type == 6 || type == 7) {
                tv_status.setText(e.ID == selectID ? "已选" : "");
            } else {
                tv_status.setText(e.IsCheck == 1 ? "已审核" : "未审核");
            }
        }
        return convertView;
    }
}
