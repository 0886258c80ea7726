/*
 * A horizontal bar of equal-width text items, each with an icon on top. The items and icons lists
 * run in parallel with the child views, and checked holds the highlighted index. Every change to
 * the items or to checked ends with refresh, which recolors all items and swaps their icons. A tap
 * checks the tapped item, then calls both listener methods with its current position.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每项为图标+文字，选中项用选中图标和颜色；点击时回调 onClick 与 onItemClick
 */
public class NavigationBottomBar extends LinearLayout {
    private final List<TextView> items = new ArrayList<TextView>();
    private final List<int[]> icons = new ArrayList<int[]>();
    /**
     * Defaults used until setItems parses the given colors.
     */
    private int normalColor = Color.GRAY, selectColor = Color.BLUE;
    private int checked = 0;
    private OnItemClickListener listener;

    public NavigationBottomBar(Context context) {
        super(context);
    }

    public NavigationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both color strings must parse with Color.parseColor, or it throws IllegalArgumentException.
     * Both icon arrays need at least titles.length entries. checked is not reset, so the old index
     * stays highlighted if it still exists.
     */
    public void setItems(Context context, String[] titles, String normalColor, String selectColor, int[] normalIcons, int[] selectIcons) {
        this.normalColor = Color.parseColor(normalColor);
        this.selectColor = Color.parseColor(selectColor);
        removeAllViews();
        items.clear();
        icons.clear();
        for (int i = 0; i < titles.length; i++) {
            addItem(i, titles[i], normalIcons[i], selectIcons[i]);
        }
    }

    public void addItem(int index, String title, int normalIcon, int selectIcon) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time because inserts and removals shift the
                // indices.
                int position = items.indexOf(v);
                setChecked(position);
                if (listener != null) {
                    listener.onClick(position);
                    listener.onItemClick(position);
                }
            }
        });
        // An index past the end appends; the index must not be negative.
        index = Math.min(index, items.size());
        items.add(index, item);
        icons.add(index, new int[]{normalIcon, selectIcon});
        addView(item, index);
        refresh();
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            removeView(items.remove(index));
            icons.remove(index);
            // Keeps the highlight on the same item: with checked 2, removing 0 gives 1. Removing
            // the checked item when it is last resets checked to 0. Removing a checked middle item
            // moves the highlight to the item that took its place.
            if (index < checked) {
                checked--;
            } else if (checked >= items.size()) {
                checked = 0;
            }
            refresh();
        }
    }

    public int getCount() {
        return items.size();
    }

    /**
     * A position outside the list leaves no item highlighted.
     */
    public void setChecked(int position) {
        checked = position;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            boolean isChecked = i == checked;
            items.get(i).setTextColor(isChecked ? selectColor : normalColor);
            items.get(i).setCompoundDrawablesWithIntrinsicBounds(0, icons.get(i)[isChecked ? 1 : 0], 0, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 按需重写其一
     */
    public abstract static class OnItemClickListener {
        public void onClick(int position) {
        }

        public void onItemClick(int position) {
        }
    }
}
