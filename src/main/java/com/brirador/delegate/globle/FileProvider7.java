/*
 * Builds a Uri through which another app can open a local file. From Android 7.0 (API 24) on, the
 * Uri comes from the support FileProvider under the package name plus ".android7.fileprovider";
 * below that it is a plain file Uri. setIntentDataAndType puts that Uri and the MIME type on the
 * Intent.
 */
package com.brirador.delegate.globle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起以 FileProvider 共享文件（authority：包名 + ".android7.fileprovider"）
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        // Grant flags are added only from API 24 on, where the Uri is a content Uri; writeAble
        // adds write access on top of read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
