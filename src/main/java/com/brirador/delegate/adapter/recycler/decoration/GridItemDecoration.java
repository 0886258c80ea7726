/*
 * Divides a RecyclerView grid into cells with gaps of mSize pixels and fills those gaps with one
 * solid colour. getItemOffsets reserves the space and onDraw paints into it. The column and row
 * come only from the adapter position, so every item is treated as one cell wide and rows are
 * filled left to right.
 */
package com.brirador.delegate.adapter.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：同一行的条目之间画竖线，行与行之间画横线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSize;
    private final Paint mPaint;

    public GridItemDecoration(Context context, int color, int spanCount, int size) {
        mSpanCount = spanCount;
        mSize = size;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % mSpanCount;
        // 每列分摊间隔，使各列宽度相等
        outRect.left = column * mSize / mSpanCount;
        // The left and right insets together take the same width from every column. For example,
        // with mSize 12 and 3 columns the insets are 0/8, 4/4 and 8/0, so each column loses 8
        // pixels and the two sides of each gap add up to 12.
        outRect.right = mSize - (column + 1) * mSize / mSpanCount;
        // Only items past the first row get a top gap.
        outRect.top = position >= mSpanCount ? mSize : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // A vertical bar is drawn after every column except the last. A horizontal bar is
            // drawn above every item past the first row, and it is made mSize longer so it also
            // covers the spot where the bars cross.
            if (position % mSpanCount != mSpanCount - 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
            if (position >= mSpanCount) {
                c.drawRect(child.getLeft(), child.getTop() - mSize, child.getRight() + mSize, child.getTop(), mPaint);
            }
        }
    }
}
