/*
 * Static Android helpers: a connectivity check, showing and hiding the soft keyboard, switching
 * status bar text between dark and light, and number parsing that returns a caller default instead
 * of throwing.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 公共方法：网络状态、软键盘、状态栏文字颜色、数字转换
 */
public class PublicFunction {

    public static boolean IsNetworkEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false, so true means a network
        // exists and reports connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void closeKeyBoard(Activity activity) {
        // Nothing is hidden when no view in the activity has focus, because the window token is
        // taken from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 状态栏文字改为深色（isDark）或浅色，Android 6.0 起有效
     */
    public static void setStatusBarTextColor(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Existing flags are read back so only the light-status-bar bit changes and the other
            // system UI flags survive; below API 23 the call does nothing.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 文字转整数，无法转换时返回 defaultValue
     */
    public static int stringToInt(String text, int defaultValue) {
        try {
            // Surrounding blanks are trimmed, so " 42 " gives 42; null, empty, out-of-int-range or
            // non-numeric text lands in the catch and returns defaultValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 文字转长整数（不去首尾空格），无法转换时返回 defaultValue
     */
    public static long stringToLong(String text, long defaultValue) {
        try {
            // Unlike stringToInt there is no trim, so " 42" returns defaultValue; null also ends
            // in the catch.
            return Long.parseLong(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
