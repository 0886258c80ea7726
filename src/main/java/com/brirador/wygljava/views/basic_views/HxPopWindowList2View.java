/*
 * Builds a full-screen popup with two lists. The left list shows data; tapping an entry that has
 * sub-items fills the right list with them. Tapping an entry without sub-items, a right item, or
 * the clear text marks the choice in data, dismisses the popup and reports the result. Selection
 * state lives in the isSelect flags of the shared entries, which selectLeft rewrites so only one
 * path stays marked. createWindow must run before setShowClearView or any tap, because it creates
 * clearView and popupWindow.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉的两列选择：左列为 HxPopLeftE，有 rightEs 的项在右列列出子项。
 * 选中后回调 onMainAction(数据, 名称, type, 左项ID, 右项ID)；没有子项时右项ID为-1；“清除”时名称为null、ID为-1
 */
public class HxPopWindowList2View {
    private final int type;
    private final Context context;
    private final List<HxPopLeftE> data;
    private final OnHxPopListener listener;
    private Solve7PopupWindow popupWindow;
    private View clearView;
    /**
     * Backs the right adapter and is refilled in place from the tapped left entry's sub-items, so
     * the adapter keeps the same list object.
     */
    private final List<HxPopRightE> rightItems = new ArrayList<HxPopRightE>();
    /**
     * The left entry whose sub-items are shown in the right list; right taps are attached to it.
     */
    private HxPopLeftE currentLeft;

    public HxPopWindowList2View(int type, Context context, List<HxPopLeftE> data, OnHxPopListener listener) {
        this.type = type;
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public Solve7PopupWindow createWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.basic_pop_list2, null);
        ListView leftList = (ListView) view.findViewById(R.id.lsvLeft);
        final ListView rightList = (ListView) view.findViewById(R.id.lsvRight);
        clearView = view.findViewById(R.id.tvClear);

        final ItemAdapter<HxPopLeftE> leftAdapter = new ItemAdapter<HxPopLeftE>(data) {
            @Override
            String name(HxPopLeftE item) {
                return item.name;
            }

            @Override
            boolean selected(HxPopLeftE item) {
                return item.isSelect;
            }
        };
        final ItemAdapter<HxPopRightE> rightAdapter = new ItemAdapter<HxPopRightE>(rightItems) {
            @Override
            String name(HxPopRightE item) {
                return item.name;
            }

            @Override
            boolean selected(HxPopRightE item) {
                return item.isSelect;
            }
        };
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                currentLeft = data.get(position);
                // An entry with sub-items only opens the right list; nothing is marked or
                // dismissed until a right item is tapped.
                if (currentLeft.rightEs != null && !currentLeft.rightEs.isEmpty()) {
                    rightItems.clear();
                    rightItems.addAll(currentLeft.rightEs);
                    rightAdapter.notifyDataSetChanged();
                    rightList.setVisibility(View.VISIBLE);
                    return;
                }
                selectLeft(currentLeft);
                done(currentLeft.name, currentLeft.LeftItemId, -1);
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marks currentLeft and clears the sub-item marks under every other left entry
                // before marking the tapped sub-item.
                selectLeft(currentLeft);
                HxPopRightE right = rightItems.get(position);
                for (HxPopRightE item : currentLeft.rightEs) {
                    // Compared by identity; rightItems holds the same objects as
                    // currentLeft.rightEs, so exactly one of them becomes selected.
                    item.isSelect = item == right;
                }
                done(right.name, currentLeft.LeftItemId, right.rightItemId);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null matches no entry, so every left and right mark is cleared.
                selectLeft(null);
                done(null, -1, -1);
            }
        });

        popupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        return popupWindow;
    }

    /**
     * Uses the clearView that createWindow creates; calling this earlier throws
     * NullPointerException.
     */
    public void setShowClearView(boolean isShow) {
        clearView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks only left, by identity. Its own sub-item marks are kept, while every other entry loses
     * its sub-item marks.
     */
    private void selectLeft(HxPopLeftE left) {
        for (HxPopLeftE item : data) {
            item.isSelect = item == left;
            if (item != left && item.rightEs != null) {
                for (HxPopRightE right : item.rightEs) {
                    right.isSelect = false;
                }
            }
        }
    }

    /**
     * Dismisses before calling back, so the callback gets data with its flags already updated.
     */
    private void done(String name, int leftId, int rightId) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onMainAction(data, name, type, leftId, rightId);
        }
    }

    public interface OnHxPopListener {
        void onMainAction(List<HxPopLeftE> data, String record, int type, int leftItemId, int rightItemId);
    }

    /**
     * Row adapter shared by both lists; subclasses supply each item's name and selected flag.
     */
    private abstract class ItemAdapter<T> extends ArrayAdapter<T> {
        ItemAdapter(List<T> items) {
            super(context, R.layout.a_work_house_grid_item, R.id.text1, items);
        }

        abstract String name(T item);

        abstract boolean selected(T item);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base view fills text1 from toString; that text is replaced with name, and
            // selected items get the check background.
            View view = super.getView(position, convertView, parent);
            TextView text = (TextView) view.findViewById(R.id.text1);
            text.setText(name(getItem(position)));
            text.setSelected(selected(getItem(position)));
            text.setBackgroundResource(selected(getItem(position)) ? R.color.drop_down_check_bg : R.color.white);
            return view;
        }
    }
}
