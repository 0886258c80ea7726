/*
 * 45dp list rows with a title, a detail text on the right, and an optional arrow controlled by the
 * inherited arrowNeedShow flag.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.domain.ListTitleDetail45dpObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 标题+右侧内容的列表Adapter(45dp高)
 */
public class ListTitleDetail45dpAdapter extends List45dpAdapter<ListTitleDetail45dpObject> {


    public ListTitleDetail45dpAdapter(Context context, List<ListTitleDetail45dpObject> items, DisplayImageOptions options) {
        super(context, items, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has this layout, so only its texts and arrow are reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_list_item_title_detail_45dp, null);
        }
        ListTitleDetail45dpObject item = items.get(position);
        ((TextView) convertView.findViewById(R.id.list_item_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.list_item_detail)).setText(item.detail);
        ((ImageView) convertView.findViewById(R.id.list_item_arrow)).setVisibility(arrowNeedShow ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
