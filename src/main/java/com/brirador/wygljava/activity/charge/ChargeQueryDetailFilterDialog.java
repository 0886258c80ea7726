/*
 * A clickable text view that opens a multi-choice dialog of charge items and keeps the chosen
 * items as the current filter. The selectable items are gathered from unpaid charges passed to
 * setData, deduplicated by ChargeItemID in first-seen order, and setDataInit resets them when the
 * context changes. Confirming rewrites the filter, marks the view selected when anything is
 * chosen, and reports getFilter() to the listener. Cancelling leaves the filter unchanged. Callers
 * read the filter through getFilter, which returns null when nothing is selected.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收费详情页的“筛选”：按收费项目筛选待缴费用
 */
public class ChargeQueryDetailFilterDialog extends TextView {
    /**
     * Set by setData or setDataInit and needed to build the dialog. Until one of them is called,
     * taps do nothing.
     */
    private Activity activity;
    //可选的收费项目（来自首次加载的待缴费用）
    private final Map<Long, ChargeTempPayChargeIDE> mapAllItem = new LinkedHashMap<>();
    /**
     * A single filter object lives as long as the view. Only its MapChargeItem is changed in this
     * class.
     */
    private final ChargeQueryDetailFilterE filter = new ChargeQueryDetailFilterE();
    private OnActionListener listener;

    public ChargeQueryDetailFilterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("筛选");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 换客户或房屋时调用：清空可选项，下次加载后重新收集
     */
    public void setDataInit(Activity activity, List<ChargeQueryUnpayE> lstCharge, long customerID) {
        this.activity = activity;
        // Clearing first drops items from the previous customer or house. Calling setData on its
        // own only adds items.
        mapAllItem.clear();
        setData(activity, lstCharge);
    }

    /**
     * 从待缴费用中收集收费项目
     */
    public void setData(Activity activity, List<ChargeQueryUnpayE> lstCharge) {
        this.activity = activity;
        // A null list keeps the existing items. Repeated calls accumulate items and never remove
        // any.
        if (lstCharge == null) return;
        for (ChargeQueryUnpayE unpay : lstCharge) {
            // The first occurrence wins, so the stored name is taken from the first charge seen
            // with that item ID.
            if (!mapAllItem.containsKey(unpay.ChargeItemID)) {
                ChargeTempPayChargeIDE item = new ChargeTempPayChargeIDE();
                item.ChargeItemID = unpay.ChargeItemID;
                item.ChargeItemName = unpay.ChargeItemName;
                mapAllItem.put(unpay.ChargeItemID, item);
            }
        }
    }

    /**
     * 无筛选条件时为 null
     */
    public ChargeQueryDetailFilterE getFilter() {
        // Returns the shared filter object itself, so a later confirm changes what earlier callers
        // hold.
        return filter.MapChargeItem.isEmpty() ? null : filter;
    }

    public void clearFilter() {
        filter.MapChargeItem.clear();
        // The selected state is the visual cue that a filter is active. It is kept in step with
        // MapChargeItem here and on confirm.
        setSelected(false);
    }

    private void showFilter() {
        // Taps are ignored until data has been set or while no charge has supplied an item.
        if (activity == null || mapAllItem.isEmpty()) return;
        // The snapshot fixes the row order to the map's insertion order. The checked array and the
        // confirm loop both index into it.
        final List<ChargeTempPayChargeIDE> items = new ArrayList<>(mapAllItem.values());
        String[] names = new String[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).ChargeItemName;
            // Rows already in the filter are pre-checked, so reopening the dialog shows the
            // current selection.
            checked[i] = filter.MapChargeItem.containsKey(items.get(i).ChargeItemID);
        }
        new AlertDialog.Builder(activity)
                .setTitle("按收费项目筛选")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the local array changes here. The filter stays untouched until the
                        // positive button is pressed.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The filter is rebuilt from scratch on confirm. For example, with items
                        // A, B and C where A and C are checked, the map holds A then C and the
                        // view becomes selected.
                        filter.MapChargeItem.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (checked[i]) filter.MapChargeItem.put(items.get(i).ChargeItemID, items.get(i));
                        }
                        setSelected(!filter.MapChargeItem.isEmpty());
                        // getFilter turns an empty selection into null, so the listener receives
                        // null after everything is unchecked.
                        if (listener != null) listener.onConfirm(getFilter());
                    }
                })
                .show();
    }

    /**
     * 筛选条件：收费项目、计费起止日期、房屋
     */
    public static class ChargeQueryDetailFilterE {
        /**
         * Keyed by ChargeItemID and kept in insertion order.
         */
        public Map<Long, ChargeTempPayChargeIDE> MapChargeItem = new LinkedHashMap<>();
        public String CalcStartDate;
        public String CalcEndDate;
        public List<ChargeQueryE> LstHouse;
    }

    public interface OnActionListener {
        void onConfirm(ChargeQueryDetailFilterE filter);

        void onCancel();
    }
}
