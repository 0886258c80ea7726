/*
 * A click listener that runs onNoDoubleClick at most once per second for each listener instance;
 * the first click always passes.
 */
package com.brirador.wygljava.views.basic_views;

import android.view.View;

/**
 * 防止连续点击：距上次点击不足1秒的点击忽略
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks do not move lastClickTime: clicks at 5000, 5600 and 6000 ms run the first
        // and the third.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
