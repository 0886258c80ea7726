/*
 * Image helpers built on Android's Bitmap classes and the QR code writer from ZXing. They render a
 * string as a black and white QR bitmap, optionally with a logo in the centre, and draw a view
 * into a bitmap. Large images are decoded at a reduced power-of-two sample size, after a first
 * pass that reads only the dimensions. Bitmaps can also be written out as PNG files.
 */
package com.brirador.wygljava.agent.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：二维码生成、界面截图、按尺寸解码、保存
 */
public class BitmapUtils {

    /**
     * 生成 size x size 的二维码，内容为空或生成失败时返回null
     */
    public static Bitmap getBitmapFromQrCodeStr(String content, int size) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 is set so that Chinese content is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet-zone border is one module wide, so the code fills almost the whole square.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row. The pixel at (x, y) sits at index y*size + x; for size
            // 200, (3, 1) is index 203.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // Every pixel is either opaque black or opaque white.
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * 二维码中间画上 logo（边长为二维码的五分之一）
     */
    public static Bitmap getBitmapFromQrCodeStr(String content, int size, Bitmap logo) {
        Bitmap qr = getBitmapFromQrCodeStr(content, size);
        if (qr == null || logo == null) {
            return qr;
        }
        // Bitmaps made from a pixel array are immutable, so a mutable copy is taken before the
        // logo is drawn on it.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        // For a 500 pixel code the logo is 100 pixels wide and is drawn with its corner at (200,
        // 200).
        int logoSize = size / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        new Canvas(result).drawBitmap(scaled, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        return result;
    }

    /**
     * 按界面当前（或测量后的）尺寸画成图片
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view that has not been laid out is measured with UNSPECIFIED specs and laid out at its
        // natural size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Each side is at least 1 pixel, because Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes down first, so transparent parts of the view come out white rather
        // than clear.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 按屏幕宽度采样解码图片文件
     */
    public static Bitmap decodeSampledBitmapFromFile(Context context, String path) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The screen width is used for both limits, so the image keeps at least screen-width
        // detail on each side.
        options.inSampleSize = calculateInSampleSize(options, width, width);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The sample size doubles while halving again still keeps both sides at or above the
        // request. A 4000x3000 file with a 1080x1080 request gives 2 (2000x1500), because 4 would
        // give width 1000. A request of 0 in either dimension gives 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 以 PNG 保存，失败时返回null
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing parent folders are created before the file is opened.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
