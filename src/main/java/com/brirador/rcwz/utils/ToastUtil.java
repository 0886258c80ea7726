/*
 * Shows short or custom-length toasts using the context from WZSDK, skipping null or empty
 * messages.
 */
package com.brirador.rcwz.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.rcwz.global.WZSDK;

/**
 * 物资管理模块的提示
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(WZSDK.getContext(), msg, duration).show();
    }
}
