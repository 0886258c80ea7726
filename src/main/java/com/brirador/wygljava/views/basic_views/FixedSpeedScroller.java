/*
 * A Scroller that gives every scroll one fixed duration and linear speed, and installs itself into
 * a ViewPager by reflection so each page turn takes that many milliseconds.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定翻页时长的Scroller
 */
public class FixedSpeedScroller extends Scroller {
    private int duration = 250;

    private FixedSpeedScroller(Context context) {
        super(context, new LinearInterpolator());
    }

    public static FixedSpeedScroller getInstance(Context context) {
        return new FixedSpeedScroller(context);
    }

    /**
     * The caller's duration is ignored; each scroll uses the field instead, which is 250 ms until
     * setSheetViewPagerScrollSpeed changes it.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * 把该Scroller装入 viewPager，翻页用时 duration 毫秒
     */
    public void setSheetViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        this.duration = duration;
        try {
            // Replaces the pager's private scroller field; if the lookup or the write fails, the
            // trace is printed and the pager keeps its own scroller and speed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
