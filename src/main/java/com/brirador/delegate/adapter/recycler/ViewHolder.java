/*
 * Wraps a row view, caches child views by id after their first findViewById, and remembers the
 * last view looked up. Each id-based setter goes through getView, so it both updates a child and
 * makes that child the current view. The setters without an id act on the current view, which lets
 * calls chain, as in setText(id, text).setTextColor(color). All setters return this.
 */
package com.brirador.delegate.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用ViewHolder：按id缓存子view，setXxx 可链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Id-to-view cache filled lazily by getView; a null lookup result is stored too, but since get
     * then returns null, that id is searched again next time.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    /**
     * Set by every getView(int) call; the setters without an id must follow at least one id-based
     * lookup, otherwise this is null.
     */
    private View mCurrentView;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        mCurrentView = view;
        return (T) view;
    }

    /**
     * 最近一次按id操作的view，供链式调用继续设置
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView() {
        return (T) mCurrentView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, Object value) {
        // A non-null value is shown through String.valueOf, so the Integer 42 becomes "42"; null
        // clears the text.
        return setText(viewId, value == null ? null : String.valueOf(value));
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Casts the current view to TextView, so the last id-based lookup must have been a text view.
     */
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

    /**
     * 设置最近一次按id操作的TextView的文字（链式调用）
     */
    public ViewHolder setText(CharSequence text) {
        ((TextView) mCurrentView).setText(text);
        return this;
    }

    public ViewHolder setVisible(int visibility) {
        mCurrentView.setVisibility(visibility);
        return this;
    }
}
