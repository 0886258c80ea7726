// Stand-in for com.landicorp.android.eptapi.utils.BytesUtil (Landi POS terminal SDK, not served): text to
// and from the terminal's byte buffers.
package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

public class BytesUtil {

    private static final Charset GBK = Charset.forName("GBK");

    public static String fromBytes(byte[] data) {
        return data == null ? null : new String(data, GBK);
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(GBK);
    }
}
