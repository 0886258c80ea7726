/*
 * Reserves space after each qualifying child in getItemOffsets and fills that same strip with a
 * solid paint in onDraw, which runs before the children are drawn. hasDivider decides both steps:
 * the child must have an adapter position and, unless dividers are shown after the last item, must
 * not be the last. Any orientation value other than VERTICAL is drawn as horizontal.
 */
package com.brirador.delegate.adapter.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分割线：VERTICAL 列表在条目下方画横线，HORIZONTAL 列表在条目右侧画竖线；
 * isShowLast 为 true 时最后一项之后也画
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final boolean mIsShowLast;
    private final Paint mPaint;

    public DefaultItemDecoration(Context context, int orientation, int color, int size) {
        this(context, orientation, color, size, false);
    }

    public DefaultItemDecoration(Context context, int orientation, int color, int size, boolean isShowLast) {
        mOrientation = orientation;
        mSize = size;
        mIsShowLast = isShowLast;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A missing adapter counts as zero items, so no position passes position < -1 and only
        // isShowLast can enable a divider.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 5 items and isShowLast false, positions 0 to 3 get dividers and position 4
        // does not; NO_POSITION excludes views being removed.
        return position != RecyclerView.NO_POSITION && (mIsShowLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts below the child's bottom margin and spans the parent's width
                // inside its horizontal padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
