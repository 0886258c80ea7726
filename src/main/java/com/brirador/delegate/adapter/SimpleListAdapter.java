/*
 * Base adapter for ListView and GridView that inflates one layout per row through ViewHolder.get,
 * reusing a recycled row's holder from its tag. It then passes the holder, the item and the
 * position to the subclass's convert. The count is zero while the list is null.
 */
package com.brirador.delegate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：每项一个布局，由 convert 绑定数据
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    private final int mLayoutId;

    /**
     * 持有调用方的列表，数据变化后调用 notifyDataSetChanged
     */
    public SimpleListAdapter(Context context, List<T> dataList, int layoutId) {
        mContext = context;
        mDataList = dataList;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
