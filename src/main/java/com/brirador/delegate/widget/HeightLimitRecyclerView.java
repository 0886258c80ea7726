package com.brirador.delegate.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HeightLimitRecyclerView extends RecyclerView {

    public HeightLimitRecyclerView(Context context) {
        super(context);
    }

    public HeightLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mMaxHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        int targetHeightMeasureSpec = heightMeasureSpec;

        // When a positive max height is set, the parent's height size is capped at mMaxHeight
        // (an unspecified parent becomes at-most mMaxHeight). Zero or a negative value leaves the parent's spec untouched.
        if (mMaxHeight > 0) {
            if (mode == MeasureSpec.UNSPECIFIED) {
                targetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            } else {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                targetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, mMaxHeight), mode);
            }
        }

        super.onMeasure(widthMeasureSpec, targetHeightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        // A new limit only takes effect on the next measure pass.
        requestLayout();
    }
}
