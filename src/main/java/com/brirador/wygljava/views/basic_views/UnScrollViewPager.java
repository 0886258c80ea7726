/*
 * ViewPager that ignores swipes. It neither intercepts nor consumes touches, so child views still
 * receive them, and pages change only from code.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动翻页的ViewPager，只由 setCurrentItem 切换
 */
public class UnScrollViewPager extends ViewPager {
    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Always jumps to the page without the scroll animation.
        super.setCurrentItem(item, false);
    }
}
