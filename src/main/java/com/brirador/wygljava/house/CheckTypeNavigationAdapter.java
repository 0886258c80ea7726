/*
 * Navigation adapter for CheckType items: each item shows its type name, with the selected
 * position drawn in the theme colour and the others in gray.
 */
package com.brirador.wygljava.house;

import android.content.Context;
import android.view.View;

import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckType;

class CheckTypeNavigationAdapter extends NavigationAdapter<CheckType> {
    final CheckHouseProgressActivity activity;

    CheckTypeNavigationAdapter(CheckHouseProgressActivity activity, Context context, CheckType[] types, int layoutId) {
        super(context, types, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(NavigationViewHolder holder, CheckType item, int position, int currPosition) {
        XTextView view = (XTextView) holder.setText(R.id.tv_name, item.getTypeName()).getView();
        view.setLineColor(UIUtil.getColor(position == currPosition ? R.color.theme_color : R.color.color_white));
        view.setTextColor(UIUtil.getColor(position == currPosition ? R.color.theme_color : R.color.color_gray_3));
        holder.setVisible(R.id.line, View.GONE);
    }
}
