// Stand-in for com.blankj.utilcode.util.ResourceUtils (AndroidUtilCode 1.30.7, AndroidX-only AAR).
package com.blankj.utilcode.util;

import android.app.Application;

public final class ResourceUtils {

    /** The id of the app's drawable with that name, or 0 when there is none. */
    public static int getDrawableIdByName(String name) {
        Application app = Utils.getApp();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
