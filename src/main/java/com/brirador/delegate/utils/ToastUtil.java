/*
 * Shows short toasts with the application context. The previous toast is cancelled first, so quick
 * calls replace each other instead of queueing. Empty or null messages are ignored.
 */
package com.brirador.delegate.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.core.utils.UIUtil;

/**
 * 全局短提示（应用Context由 ApplicationHelper.init 设置）
 */
public class ToastUtil {
    private static Toast mToast;

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(UIUtil.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
