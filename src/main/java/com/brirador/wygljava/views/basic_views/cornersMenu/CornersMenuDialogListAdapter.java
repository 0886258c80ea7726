/*
 * List adapter for a menu. Each row shows the item title, a check mark when single-choice mode is
 * on and the item is selected, and a divider below every row except the last.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;

import java.util.List;

/**
 * 角标菜单的列表：可显示分隔线，单选时选中项显示勾选
 */
public class CornersMenuDialogListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CornersMenuObejct> items;
    private final boolean isShowSplitLine;
    private final boolean isRadio;

    public CornersMenuDialogListAdapter(Context context, List<CornersMenuObejct> items, boolean isShowSplitLine, boolean isRadio) {
        this.context = context;
        this.items = items;
        this.isShowSplitLine = isShowSplitLine;
        this.isRadio = isRadio;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Every view state is set again below, so a recycled row keeps no stale
        // check mark or divider.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.basic_corners_menu_item, parent, false);
        }
        CornersMenuObejct item = items.get(position);
        ((TextView) convertView.findViewById(R.id.list_item_title)).setText(item.getTitle());
        ((ImageView) convertView.findViewById(R.id.list_item_arrow)).setVisibility(isRadio && item.isSelect ? View.VISIBLE : View.GONE);
        // Example with three items: rows 0 and 1 show the divider, and row 2 hides it.
        convertView.findViewById(R.id.list_item_last_split).setVisibility(
                isShowSplitLine && position < items.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
