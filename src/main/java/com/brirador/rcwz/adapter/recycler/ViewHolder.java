package com.brirador.rcwz.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用ViewHolder：按id缓存子view；setText/setVisible/setImageRes 之后，
 * 单参数的 setXxx 作用于刚设置的那个view，可链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private View mCurrentView;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        mCurrentView = view;
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(Bitmap bitmap) {
        ((ImageView) mCurrentView).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setTextColor(int color) {
        ((TextView) mCurrentView).setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int color) {
        mCurrentView.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        mCurrentView.setOnClickListener(listener);
        return this;
    }
}
