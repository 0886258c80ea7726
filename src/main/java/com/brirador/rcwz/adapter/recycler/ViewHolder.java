/*
 * RecyclerView holder that narrows setVisible's return type so calls can chain into
 * setImageBitmap.
 */
package com.brirador.rcwz.adapter.recycler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * RecyclerView 通用ViewHolder（同 delegate 的 ViewHolder）；setVisible 之后可链式 setImageBitmap，
 * 作用于刚设置的那个view
 */
public class ViewHolder extends com.brirador.delegate.adapter.recycler.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView.getContext(), itemView);
    }

    @Override
    public ViewHolder setVisible(int viewId, int visibility) {
        super.setVisible(viewId, visibility);
        return this;
    }

    /**
     * Casts getView() to ImageView, so it throws ClassCastException when that view is not an
     * ImageView.
     */
    public ViewHolder setImageBitmap(Bitmap bitmap) {
        ((ImageView) getView()).setImageBitmap(bitmap);
        return this;
    }
}
