/*
 * Shared base for the 45dp list adapters: it holds the item list and the arrow flag, and
 * implements count, item and id lookup. Subclasses only supply getView.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 45dp高列表Adapter的公共部分：数据列表与箭头开关，子类给出每行
 */
abstract class List45dpAdapter<T> extends BaseMyParentAdapter {
    protected List<T> items;

    /** 是否显示文字后面的>,默认true(显示). **/
    public boolean arrowNeedShow = true;

    /**
     * Fills the context, imageOptions and inflater fields from BaseMyParentAdapter, which the
     * subclasses' getView methods read.
     */
    List45dpAdapter(Context context, List<T> items, DisplayImageOptions options) {
        this.context = context;
        this.items = items;
        this.imageOptions = options;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must not be null, since size is called directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
