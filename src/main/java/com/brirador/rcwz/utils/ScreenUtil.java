/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 is 4.5, and adding 0.5 gives
 * 5.
 */
package com.brirador.rcwz.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
