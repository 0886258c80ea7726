/*
 * Adapts the RecyclerView ViewHolder for ListView rows: the constructor inflates the layout and
 * stores the holder as the row's tag. get returns that tagged holder when a recycled row comes in.
 */
package com.brirador.delegate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView/GridView 通用ViewHolder：以 convertView 的 tag 复用，查找与设置同 RecyclerView 的 ViewHolder
 */
public class ViewHolder extends com.brirador.delegate.adapter.recycler.ViewHolder {

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
        getConvertView().setTag(this);
    }

    /**
     * 取得（或新建）convertView 对应的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes every recycled row was created here, since its tag is cast back to this class.
        return (ViewHolder) convertView.getTag();
    }
}
