// Stand-in for com.lidroid.xutils.util.LogUtils (xUtils 2, not served): debug log tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        String tag = "LogUtils";
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String cls = e.getClassName();
            if (!cls.equals(LogUtils.class.getName()) && !cls.startsWith("java.lang.Thread") && !cls.startsWith("dalvik.")) {
                tag = cls.substring(cls.lastIndexOf('.') + 1);
                break;
            }
        }
        Log.d(tag, content == null ? "null" : content);
    }
}
