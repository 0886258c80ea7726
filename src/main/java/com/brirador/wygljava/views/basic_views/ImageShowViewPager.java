/*
 * A ViewPager that swallows IllegalArgumentException thrown while it decides whether to intercept
 * touches.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的ViewPager：图片缩放中的多点触摸不会使其崩溃
 */
public class ImageShowViewPager extends ViewPager {
    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view instead of crashing.
            return false;
        }
    }
}
