/*
 * Shows unpaid charges as a multiple-choice list whose checked rows are the entries in lstSelect.
 * Tapping a row toggles it, and selectItemList checks or clears every row. Both paths end in
 * performChange, which redraws the rows and hands the whole current selection to the registered
 * OnItemSelectChangedListener, if there is one.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主待缴费用，可勾选；勾选变化时通知 OnItemSelectChangedListener
 */
public class WorkOwnerUnpayListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<OwnerChargeNeedPayListE> list;
    /**
     * Membership is tested with contains and remove, so it follows OwnerChargeNeedPayListE.equals;
     * each row is checked in getView by looking its entry up here.
     */
    private final List<OwnerChargeNeedPayListE> lstSelect = new ArrayList<>();
    private OnItemSelectChangedListener listener;

    public WorkOwnerUnpayListAdapter(Context context, List<OwnerChargeNeedPayListE> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller show up in
     * the check marks at the next redraw.
     */
    public List<OwnerChargeNeedPayListE> getSelectList() {
        return lstSelect;
    }

    /**
     * 全选或全不选
     */
    public void selectItemList(boolean isSelectAll) {
        // Clearing first means select-all never adds an entry twice, and deselect-all leaves the
        // list empty.
        lstSelect.clear();
        if (isSelectAll) {
            lstSelect.addAll(list);
        }
        performChange(lstSelect);
    }

    /**
     * 刷新列表并通知勾选变化
     */
    public void performChange(List<OwnerChargeNeedPayListE> lstSelect) {
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChanged(lstSelect);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final OwnerChargeNeedPayListE e = list.get(position);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(e.ChargeItemName + "  " + (e.BillDate == null ? "" : e.BillDate) + "  ¥" + Utils.getRound(e.BillAmount, 2));
        // The check mark is recomputed on every bind because convertView may be a recycled row
        // that still shows another entry's state.
        text.setChecked(lstSelect.contains(e));
        // The click handler is replaced on each bind so a recycled row toggles the entry now at
        // this position, captured as the final e.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when e was not selected, and only then is it added, which
                // makes a tap a toggle.
                if (!lstSelect.remove(e)) {
                    lstSelect.add(e);
                }
                performChange(lstSelect);
            }
        });
        return convertView;
    }

    public interface OnItemSelectChangedListener {
        void onChanged(List<OwnerChargeNeedPayListE> lstSelect);
    }
}
