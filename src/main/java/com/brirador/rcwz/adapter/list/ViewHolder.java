/*
 * ListView holder that stores itself in the row view's tag so the adapter can reuse it.
 */
package com.brirador.rcwz.adapter.list;

import android.view.View;

/**
 * ListView 通用ViewHolder，存放在条目view的tag中；查找与设置同 delegate 的 ViewHolder
 */
public class ViewHolder extends com.brirador.delegate.adapter.recycler.ViewHolder {

    public ViewHolder(View convertView) {
        super(convertView.getContext(), convertView);
        convertView.setTag(this);
    }
}
