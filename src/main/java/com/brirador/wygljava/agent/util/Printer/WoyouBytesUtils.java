/*
 * Builds raw ESC/POS byte sequences for receipt printers and measures text in GBK bytes, the unit
 * the column-layout helpers count in.
 */
package com.brirador.wygljava.agent.util.Printer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 小票打印机（ESC/POS）指令：二维码光栅图、行间距、文字字节长度
 */
public class WoyouBytesUtils {

    /**
     * 二维码转为 ESC/POS 光栅位图指令（GS v 0）
     */
    public static byte[] getZXingQRCode(String data, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // MARGIN 0 drops the quiet zone; the matrix can still come out larger than size when
            // the code needs more modules than fit.
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth(), height = matrix.getHeight();
            // Each row is packed into whole bytes: width 200 gives 25 bytes per row, width 201
            // gives 26.
            int bytesPerRow = (width + 7) / 8;
            byte[] result = new byte[8 + bytesPerRow * height];
            result[0] = 0x1D;
            result[1] = 0x76;
            result[2] = 0x30;
            result[3] = 0x00;
            // Row width in bytes and height in dots follow the 4-byte header as low-byte,
            // high-byte pairs.
            result[4] = (byte) (bytesPerRow % 256);
            result[5] = (byte) (bytesPerRow / 256);
            result[6] = (byte) (height % 256);
            result[7] = (byte) (height / 256);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // The leftmost pixel is the most significant bit, so x = 10 sets bit 0x20
                        // of the row's second byte.
                        result[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            return result;
        } catch (WriterException e) {
            // On an encoding failure an empty array is returned, which writes nothing.
            return new byte[0];
        }
    }

    /**
     * 设置行间距（ESC 3 n）
     */
    public static byte[] getFontVerticalSpacing(byte spacing) {
        return new byte[]{0x1B, 0x33, spacing};
    }

    /**
     * 文字在打印机上的字节长度（GBK，汉字占 2）
     */
    public static int getBytesLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("GBK")).length;
    }
}
