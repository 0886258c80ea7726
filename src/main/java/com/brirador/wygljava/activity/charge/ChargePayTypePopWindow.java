/*
 * Provides a bottom-anchored popup that lists payment type names in a single-choice list, with the
 * current type pre-checked. Names are added in the same order as lstPayType, so the position
 * passed to OnItemSelectListener.select indexes that list directly. Picking a row dismisses the
 * popup before the listener runs.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付方式的弹出窗口，当前支付方式为选中状态
 */
public class ChargePayTypePopWindow extends PopupWindow {
    /**
     * Final and assigned once in the constructor. The click handler calls it without a null check,
     * so a listener must be passed.
     */
    private final OnItemSelectListener listener;

    public ChargePayTypePopWindow(Activity activity, List<ChargePayTypeE> lstPayType, ChargePayTypeE currentPayType,
                                  OnItemSelectListener listener) {
        super(activity);
        this.listener = listener;

        List<String> names = new ArrayList<>();
        // A value of -1 means no current type matched, so no row is pre-checked. Matching compares
        // IDs, and if several entries share the current ID the last one is checked.
        int checked = -1;
        for (int i = 0; i < lstPayType.size(); i++) {
            ChargePayTypeE e = lstPayType.get(i);
            names.add(e.name);
            if (currentPayType != null && currentPayType.ID == e.ID) {
                checked = i;
            }
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // Only called when a match was found, so an empty list or a null currentPayType simply
        // shows no checked row.
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, and the listener then receives the tapped row index.
                dismiss();
                ChargePayTypePopWindow.this.listener.select(position);
            }
        });

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a non-null background drawable, lets a tap
        // outside the list or the Back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupMenuAnimBottomInBottomOut);
    }

    /**
     * Anchors the popup to the bottom of the window that contains parent. It spans the full width
     * and is as tall as its rows.
     */
    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemSelectListener {
        void select(int position);
    }
}
