/*
 * Encodes text as a square QR code with zxing and paints it into an ARGB bitmap of black and white
 * pixels.
 */
package com.brirador.rcwz.ui.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing）
 */
public class QRCodeManager {

    /**
     * @param size 边长（px）
     * @return 二维码图片，内容为空或编码失败时为 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        // A non-positive size also returns null before any encoding.
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        // UTF-8 lets non-ASCII content be encoded, and a margin of 1 keeps the quiet zone to one
        // module.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row: with size 200, the point x=3, y=2 goes to index
            // 2*200+3 = 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
