/*
 * Resolves the storage locations for this module's caches. The audio methods build a per-package
 * audioRecord folder under external storage, creating it if needed. getAudioFile names each
 * recording by its work-order ID in decimal inside that folder, so ID 42 maps to a file named
 * "42". Calling getAudioFile also creates the folder.
 */
package com.brirador.order.global;

import android.content.Context;

import com.brirador.core.utils.PathUtil;

import java.io.File;

public class PathCacheManager {

    public static String getImageCachePath(Context context) {
        return getImageCachePath(context, "");
    }

    public static String getImageCachePath(Context context, String url) {
        return "";
    }

    public static String getDbCachePath(Context context) {
        return getDbCachePath(context, "");
    }

    public static String getDbCachePath(Context context, String dbName) {
        return "";
    }

    /**
     * Builds <external storage>/BriraDor/<package name>/audioRecord and creates any missing
     * directories on each call.
     */
    public static String getAudioCachePath(Context context) {
        String filePath = PathUtil.getExternalStoragePath();
        filePath = filePath + File.separator + "BriraDor" + File.separator
                + context.getPackageName()
                + File.separator + "audioRecord";
        File fileCache = new File(filePath);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }


        return filePath;
    }

    public static File getAudioFile(Context context, long workOrderID) {
        String fileName = "" + workOrderID;
        return new File(getAudioCachePath(context), fileName);
    }
}
