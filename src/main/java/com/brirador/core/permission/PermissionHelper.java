/*
 * Wraps runtime permission requests for activities and fragments. Each request first filters out
 * permissions that are already granted; if none remain, the listener is called at once. Otherwise
 * the listener is stored in a single static slot and the system dialog is requested with a fixed
 * request code. The hosting screen must forward its onRequestPermissionsResult here, and this
 * class hands the outcome to the stored listener once and then clears it. A helper dialog can send
 * the user to the app's system settings page.
 */
package com.brirador.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：全部已授予时直接回调，否则申请，结果由界面的 onRequestPermissionsResult 转交回来
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x6A1;

    /**
     * Only one pending listener is kept: starting a second request before the first result arrives
     * replaces it, and the earlier listener is never called.
     */
    private static OnRequestPermissionListener sListener;

    public static void requestPermission(Activity activity, String[] permissions, OnRequestPermissionListener listener) {
        String[] denied = deniedPermissions(activity, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        sListener = listener;
        ActivityCompat.requestPermissions(activity, denied, REQUEST_CODE);
    }

    public static void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener listener) {
        String[] denied = deniedPermissions(fragment.getContext(), permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        sListener = listener;
        fragment.requestPermissions(denied, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or with no pending listener, are ignored, so a screen
        // can forward every result here.
        if (requestCode != REQUEST_CODE || sListener == null) {
            return;
        }
        OnRequestPermissionListener listener = sListener;
        // The listener is cleared before it is called, so a callback may start a new request
        // without that request's listener being wiped afterward.
        sListener = null;
        // Granted only if at least one result came back and every result is PERMISSION_GRANTED; an
        // empty array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void showTipsDialog(final Context context) {
        showTipsDialog(context, null);
    }

    /**
     * 提示去设置中打开权限；cancelListener 为“取消”按钮的回调
     */
    public static void showTipsDialog(final Context context, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    private static String[] deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public interface OnRequestPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
