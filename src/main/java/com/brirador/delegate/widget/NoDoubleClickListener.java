/*
 * Filters clicks by time: subclasses get onNoDoubleClick only for clicks at least one second after
 * the last click that passed.
 */
package com.brirador.delegate.widget;

import android.view.View;

/**
 * 防重复点击：距上次有效点击不足1秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks leave the time unchanged, so tapping every 600 ms lets clicks 1, 3 and 5
        // through.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
