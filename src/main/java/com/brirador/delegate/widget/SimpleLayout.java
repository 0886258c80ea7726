/*
 * A ViewGroup that stacks every child at the same top-left point, offset by this layout's padding
 * and the child's left and top margins, so later children draw over earlier ones. onMeasure sizes
 * the layout to the largest child plus margins and padding and merges the children's measured
 * states, then onLayout places each child at its measured size. Only MarginLayoutParams are
 * accepted, and children added without params default to MATCH_PARENT in both directions.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有子view都从padding和margin之后的左上角开始摆放，尺寸取子view中最大的宽高。
 */
public class SimpleLayout extends ViewGroup {


    public SimpleLayout(Context context) {
        super(context);
    }

    public SimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes 0 as defStyleRes to the four-argument ViewGroup constructor, which exists only from
     * API 21.
     */
    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,0);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;

        // 合并后的子view测量状态
        int childState = 0;

        for (int i = 0 ; i < count ; i++){
            final View child = getChildAt(i);

            if (child.getVisibility() == View.GONE){
                // GONE的子view不参与测量
                continue;
            }

            // measureChildWithMargins会从spec中减去本view的padding和child的margin，再让child测量自己
            measureChildWithMargins(child,widthMeasureSpec,0,heightMeasureSpec,0);

            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // child测量出的尺寸不含margin，这里要加上
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight,child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            // Merged states carry flags such as MEASURED_STATE_TOO_SMALL; the height part is
            // shifted into the height bits when resolved below.
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // 加上SimpleLayout自己的padding
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        // 此时得到了一个满足所有child需要的最小的尺寸,

        // 不小于建议的最小尺寸
        maxWidth= Math.max(maxWidth,getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight,getSuggestedMinimumHeight());

        // resolveSizeAndState fits the wanted size to the spec: under EXACTLY the spec size wins,
        // under AT_MOST the smaller is taken and flagged too small if content needed more. E.g. a
        // 300px child with 20px padding each side wants 340, so an AT_MOST spec of 320 yields 320
        // flagged too small.
        setMeasuredDimension(resolveSizeAndState(
                maxWidth,widthMeasureSpec,childState),
                resolveSizeAndState(maxHeight,heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT)
                );
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // SimpleLayout不滚动，不需要延迟child的按下状态
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 此时去处理child的layout
        final int count = getChildCount();

        for (int i = 0 ; i < count ; i ++){

            final View child = getChildAt(i);

            // The cast holds because checkLayoutParams makes addView convert any other params
            // through generateLayoutParams(LayoutParams).
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Right and bottom margins and any gravity are ignored here; padding 8 with leftMargin
            // 4 puts the child's left edge at 12 whatever the layout's width.
            final int childLeft = lp.leftMargin + getPaddingLeft();
            final int childTop = lp.topMargin + getPaddingTop();

            // 右、下边界为左上角加上child的测量尺寸
            child.layout(childLeft,childTop,childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight()
                    );
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added with no params measures to fill the space left after padding and margins.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Reached only for params that failed checkLayoutParams, so only width and height carry
        // over and every margin starts at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // 只支持MarginLayoutParams
        return p instanceof MarginLayoutParams;
    }
}
