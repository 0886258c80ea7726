/*
 * Edits item quantities on a bill: typing a quantity sets that item's Balance to Amount times
 * Price and reports the sum of all balances through OnNumcChanged. Both edits and the delete
 * button change the caller's list in place, and getBillDataWithMaterialEs hands that list back
 * with the changes. type only picks the price label.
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
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;

import java.util.List;

/**
 * 单据中的物品（type 1 申领单，2 入库单）：改数量即重算金额，合计通过 OnNumcChanged 回传
 */
public class WareHouseGoodsInStoreListAdapter extends BaseAdapter {

    public interface OnNumcChanged {
        void Changed(float sum);
    }

    private Context context;
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs;
    private OnNumcChanged onNumcChanged;
    private int type;

    public WareHouseGoodsInStoreListAdapter(Context context, List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs,
                                            OnNumcChanged onNumcChanged, int type) {
        this.context = context;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.onNumcChanged = onNumcChanged;
        this.type = type;
    }

    public List<WarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }

    /**
     * Redraws and then reports the new total, so replacing the list or deleting a row also updates
     * the host's sum.
     */
    public void update(List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
        sum();
    }

    /**
     * Adds up the stored Balance values without recomputing them; an empty list reports 0.
     * Example: balances 7.5 and 10 report 17.5.
     */
    private void sum() {
        float sum = 0;
        for (WarehouseBillDataWithMaterialE e : billDataWithMaterialEs) {
            sum += e.Balance;
        }
        onNumcChanged.Changed(sum);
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
        // Inflated fresh on every call, so each quantity field holds only the watcher for its own
        // item.
        convertView = LayoutInflater.from(context).inflate(R.layout.a_list_item_warehouse_goods_edit, viewGroup, false);
        final WarehouseBillDataWithMaterialE e = billDataWithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode + "  " + e.getMaterialSpec());
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText((type == 1 ? "单价：￥" : "入库价：￥") + e.Price);
        EditText et_amount = convertView.findViewById(R.id.et_amount);
        et_amount.setText(String.valueOf(e.Amount));
        // Added after setText, so showing the stored quantity does not trigger a recount.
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
                    // Empty text and text such as "2..5" throw here and set the quantity to 0.
                    e.Amount = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    e.Amount = 0;
                }
                // Example: Amount 3 and Price 2.5 give Balance 7.5.
                e.Balance = e.Amount * e.Price;
                sum();
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the caller's list by the position captured at bind time; update
                // then redraws, so the remaining rows are rebound with new positions and numbers.
                billDataWithMaterialEs.remove(i);
                update(billDataWithMaterialEs);
            }
        });
        convertView.findViewById(R.id.gv_photos).setVisibility(View.GONE);
        return convertView;
    }
}
