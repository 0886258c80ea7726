/*
 * Lets a GridView take the height of all its rows inside a ScrollView by replacing only the height
 * spec passed to onMeasure; the width spec goes through untouched.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：高度展开为全部条目
 */
public class GridViewOnScrollView extends GridView {

    public GridViewOnScrollView(Context context) {
        super(context);
    }

    public GridViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewOnScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 still fits the 30-bit size field of a MeasureSpec, and with AT_MOST the
        // GridView measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
