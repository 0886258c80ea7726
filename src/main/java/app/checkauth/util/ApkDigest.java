/*
 * Hashes either an entry inside the app's own APK or a padded string, and renders the result as
 * hex. digestApkEntry finds the first entry whose name starts with the given prefix and streams it
 * through digestStream, which hashes it in 8 KB chunks and encodes the hash with toHex.
 * hashWithPadding appends sixteen '0' characters before hashing and forces its output to exactly
 * 32 characters. digestApkEntry and digestStream return an empty string on failure instead of
 * throwing.
 */
package app.checkauth.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkDigest {

    /**
     * Uppercase lookup table, indexed by nibble value 0 to 15.
     */
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static String digestApkEntry(Context ctx,String fileToCheck) {
        String tiSha1 = "";
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        AuthLog.log("sourceDir=============>" + sourceDir);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                if (entryName.contains("../")) {
                    break;
                }
                // Matching is by prefix, and only the first matching entry in archive order is
                // hashed.
                if (!entryName.startsWith(fileToCheck)) {
                    continue;
                }
                long size = zipEntry.getSize();
                // An entry whose size is zero or unknown (-1) yields an empty result.
                if (size > 0) {
                    InputStream entryInputStream = zipFile.getInputStream(zipEntry);
                    tiSha1 = digestStream(entryInputStream);
                    entryInputStream.close();
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tiSha1;
    }

    public static String digestStream(InputStream inputStream) {
        MessageDigest messagedigest = null;

        try {
            messagedigest = MessageDigest.getInstance("");
            byte[] buf = new byte[8192];
            int read = 0;

            while(true) {
                read = inputStream.read(buf);
                // read returns -1 at end of stream, so this branch finishes the hash once all
                // bytes have been fed in.
                if (read <= 0) {
                    byte[] digestValue = messagedigest.digest();
                    String result = toHex(digestValue);
                    return result;
                }

                messagedigest.update(buf, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String hashWithPadding(String text) {
        String 加密后的字符串 = "";
        // This padding is appended to the input, so null or empty text hashes the padding alone.
        String 修补的key = "0000000000000000";
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        try {
            text = text + 修补的key;
            MessageDigest  lm = MessageDigest.getInstance("");
            lm.update(text.getBytes("UTF8"));
            byte b[] = lm.digest();
            for (int i = 0; i < b.length; i++) {
                // Sign-extended mask keeps eight hex digits; the last two are the byte
                加密后的字符串 += Integer.toHexString(b[i] & 0xFF
                        | 0xFFFFFF00).substring(6);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            加密后的字符串 = "";
        }

        // A shorter result, including the empty one left by a failure, becomes 32 zeros; a longer
        // one is cut down, so a 20-byte hash that gives 40 hex digits keeps its first 32.
        if (TextUtils.isEmpty(加密后的字符串) || 加密后的字符串.length() < 32) {
            加密后的字符串 = "00000000000000000000000000000000";
        } else if (加密后的字符串.length() > 32) {
            加密后的字符串 = 加密后的字符串.substring(0,32);
        }
        return 加密后的字符串;
    }

    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            // The high nibble comes first, so byte 0xAB gives 'A' then 'B'; the 0xFF mask stops
            // sign extension from producing a negative index.
            sb.append(hexDigits[(b & 0XFF) >> 4]);
            sb.append(hexDigits[b & 0XF]);
        }
        return sb.toString();
    }
}
