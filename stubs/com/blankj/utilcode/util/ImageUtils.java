// Stand-in for com.blankj.utilcode.util.ImageUtils (AndroidUtilCode 1.30.7, AndroidX-only AAR).
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {

    public static Bitmap compressByScale(Bitmap src, int newWidth, int newHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) return null;
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
