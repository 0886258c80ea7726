// Stand-in for com.blankj.utilcode.util.Utils (AndroidUtilCode 1.30.7; the served AAR is built on AndroidX,
// which does not sit beside the support library here): the running Application, found as the library does.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {

    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
