/*
 * Reuses navigation item views in an adapter's getView: a new holder inflates the layout and
 * stores itself in the view's tag, and later calls read it back from there.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.delegate.adapter.recycler.ViewHolder;

/**
 * 导航项的ViewHolder：以 convertView 的 tag 复用，查找与设置同 RecyclerView 的 ViewHolder
 */
public class NavigationViewHolder extends ViewHolder {

    private NavigationViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the adapter's parent adds the returned view itself.
        super(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
        getConvertView().setTag(this);
    }

    public static NavigationViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new NavigationViewHolder(context, parent, layoutId);
        }
        // Assumes every recycled view came from this class; a view without this tag gives null.
        return (NavigationViewHolder) convertView.getTag();
    }
}
