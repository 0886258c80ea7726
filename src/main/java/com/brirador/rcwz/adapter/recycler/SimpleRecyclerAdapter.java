/*
 * RecyclerView adapter with a single layout: every position reports the same layout id as its view
 * type.
 */
package com.brirador.rcwz.adapter.recycler;

import android.content.Context;

import java.util.List;

/**
 * 单布局 RecyclerView 适配器
 */
public abstract class SimpleRecyclerAdapter<T> extends MultiRecyclerAdapter<T> {
    private final int mLayoutId;

    public SimpleRecyclerAdapter(Context context, List<T> dataList, int layoutId) {
        super(context, dataList);
        mLayoutId = layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned as the view type, which MultiRecyclerAdapter inflates as a layout.
        return mLayoutId;
    }
}
