/*
 * 45dp list rows with an optional icon, a title and an arrow. Selected items get a highlight
 * background. The public flags are read on every getView, so the owner must refresh the list after
 * changing them.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 带图标和标题的列表Adapter(45dp高)，选中项高亮
 */
public class ListIconTitle45dpAdapter extends List45dpAdapter<ListIconTitle45dpObject> {

    /** 是否显示图标,默认为false(不显示). **/
    public boolean isShowIcon = false;
    /** 标题是否置为灰色,默认false(不置灰). **/
    public boolean isTitleGray = false;

    public ListIconTitle45dpAdapter(Context context, List<ListIconTitle45dpObject> items, DisplayImageOptions options) {
        super(context, items, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_list_item_icon_title_45dp, null);
        }
        ListIconTitle45dpObject item = items.get(position);
        LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.list_item_lay);
        ImageView icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.list_item_arrow);

        // The icon is loaded only when shown. A non-null iconUrl is loaded with the image loader;
        // otherwise the icon resource id is used.
        icon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        if (isShowIcon) {
            if (item.iconUrl != null) {
                imageLoader.displayImage(item.iconUrl, icon, imageOptions);
            } else {
                icon.setImageResource(item.icon);
            }
        }
        arrow.setVisibility(arrowNeedShow ? View.VISIBLE : View.GONE);
        title.setText(item.title);
        // The text style is applied on every call so recycled rows do not keep the previous style.
        title.setTextAppearance(context, isTitleGray ? R.style.text_common_common_small_style : R.style.text_item_title_style);
        // A selected item gets a plain background colour; others get the click-feedback selector.
        lay.setBackgroundResource(item.isSelect ? R.color.drop_down_check_bg : R.drawable.all_click_selector);
        return convertView;
    }
}
