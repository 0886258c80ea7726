/*
 * Keeps the app icon badge count in local storage and announces each change with a broadcast. That
 * broadcast names the package and its launcher activity. Incrementing reads the stored count back,
 * so stored and announced values stay the same. A separate reflective path sets the count on a
 * notification for launchers that read it from there.
 */
package com.brirador.wygljava.agent.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标角标：数量记在本地，并通知桌面更新
 */
public class BadgeUtils {

    public static void setAppIconCount(Context context, int count) {
        // Negative counts are raised to 0 before they are stored or sent.
        count = Math.max(count, 0);
        LocalStoreSingleton.getInstance().storeBadgeCount(count);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // This is an empty string when the package has no launch intent.
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    public static void addAppIconCountByOne(Context context) {
        // This depends on the count stored by setAppIconCount, so counts changed by any other path
        // are not seen here.
        setAppIconCount(context, LocalStoreSingleton.getInstance().getBadgeCount() + 1);
    }

    /**
     * 小米桌面：角标数随通知设置（非小米系统没有该字段，忽略）
     */
    public static void setXiaomiBadge(Notification notification, int count) {
        try {
            // Only a Notification class that declares this field and a setMessageCount(int) method
            // gets the count. On any other class, or on any exception, the notification is left as
            // it was.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            // 非小米系统
        }
    }

    private static String getLauncherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
