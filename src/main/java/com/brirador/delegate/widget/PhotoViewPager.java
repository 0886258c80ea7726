/*
 * ViewPager for zoomable images: touch interception goes to ViewPager as usual, but an
 * IllegalArgumentException it throws during multi-touch is swallowed.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览大图的ViewPager：图片缩放时多指手势可能使 ViewPager 抛出越界异常，此处忽略该次拦截
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
