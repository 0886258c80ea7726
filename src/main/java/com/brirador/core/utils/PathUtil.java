/*
 * Returns the absolute path of the primary external storage directory.
 */
package com.brirador.core.utils;

import android.os.Environment;

/**
 * 存储路径
 */
public class PathUtil {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
