/*
 * Logs non-empty messages at error level under a fixed tag, dropping null or empty ones.
 */
package app.checkauth.util;

import android.text.TextUtils;
import android.util.Log;

public class AuthLog {

    public static void log(String info) {
        if (!TextUtils.isEmpty(info)) {
            Log.e("aaCheckAuth", info);
        }
    }
}
