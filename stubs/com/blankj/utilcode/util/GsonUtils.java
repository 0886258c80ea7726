// Stand-in for com.blankj.utilcode.util.GsonUtils (AndroidUtilCode 1.30.7, AndroidX-only AAR): JSON via Gson.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

public final class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
