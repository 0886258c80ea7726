/*
 * Adapts the core permission helper so that the result callbacks receive the Activity that made
 * the request, which lets a listener act on that page without keeping its own reference to it.
 */
package com.brirador.rcwz.permission;

import android.app.Activity;
import android.content.Context;

/**
 * 物资管理的运行时权限：结果回调带上申请的页面（由 BaseActivity 转交 onRequestPermissionsResult）
 */
public class PermissionHelper {

    public static void requestPermission(final Activity activity, String[] permissions, final OnRequestPermissionListener listener) {
        // The anonymous listener captures the final activity and listener, and passes the activity
        // on as a Context with each result.
        com.brirador.core.permission.PermissionHelper.requestPermission(activity, permissions,
                new com.brirador.core.permission.PermissionHelper.OnRequestPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        listener.onPermissionGranted(activity);
                    }

                    @Override
                    public void onPermissionDenied() {
                        listener.onPermissionDenied(activity);
                    }
                });
    }

    public static void showTipsDialog(Context context) {
        com.brirador.core.permission.PermissionHelper.showTipsDialog(context);
    }

    public interface OnRequestPermissionListener {
        void onPermissionGranted(Context context);

        void onPermissionDenied(Context context);
    }
}
