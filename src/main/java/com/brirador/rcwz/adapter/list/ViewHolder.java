package com.brirador.rcwz.adapter.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ListView 通用ViewHolder，存放在条目view的tag中
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, Object text) {
        TextView tv = getView(viewId);
        tv.setText(text == null ? "" : String.valueOf(text));
        return this;
    }
}
