/*
 * ListView adapter whose items are bound through this module's ViewHolder. getView inflates a new
 * row or reuses a recycled one, then calls the abstract convert with that holder. The inherited
 * convert that takes the base holder is sealed and does nothing.
 */
package com.brirador.rcwz.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单布局 ListView 适配器（同 delegate 的 SimpleListAdapter），条目以本模块的 ViewHolder 绑定
 */
public abstract class SimpleListAdapter<T> extends com.brirador.delegate.adapter.SimpleListAdapter<T> {
    private final int mLayoutId;

    public SimpleListAdapter(Context context, List<T> dataList, int layoutId) {
        super(context, dataList, layoutId);
        // Kept here because getView inflates the layout itself.
        mLayoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag is set in ViewHolder's constructor, so a recycled row gives back its own holder.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 不经过：getView 以本模块的 ViewHolder 调用下面的 convert
     */
    @Override
    public final void convert(com.brirador.delegate.adapter.ViewHolder holder, T t, int position) {
    }

    /**
     * Receives the data item and its list index for each row.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
