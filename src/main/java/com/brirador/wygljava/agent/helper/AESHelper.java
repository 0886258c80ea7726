/*
 * Encrypts strings with AES into Base64 text and decrypts them back, using the raw bytes of a
 * caller-supplied key string, and also produces MD5 hex digests. Encrypt and decrypt must be given
 * the same seed for text to round-trip.
 */
package com.brirador.wygljava.agent.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("TrulyRandom")
public class AESHelper {
    /**
     * Empty or null cleartext returns "" without touching the key. Otherwise seed.getBytes() is
     * used as the key exactly as given, so it must be 16, 24 or 32 bytes long or init fails. Every
     * failure is rethrown as IllegalStateException.
     */
    public static String encrypt(String cleartext, String seed) {
        if(TextUtils.isEmpty(cleartext)){
            return "";
        }

        byte[] result = null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            result = cipher.doFinal(cleartext.getBytes());
        } catch (Exception e) {
            Log.d("encrypt", e.toString());
            throw new IllegalStateException(e);
        }
        // Base64.DEFAULT output can contain line breaks, and decrypt decodes with the same flag,
        // so it accepts them.
        return new String(Base64.encodeToString(result, Base64.DEFAULT));
    }

    /**
     * Unlike encrypt, this method lets failures escape as checked exceptions, and empty input
     * returns "". A wrong seed or altered text surfaces as an exception from doFinal.
     */
    public static String decrypt(String encrypted, String seed) throws Exception {
        if(TextUtils.isEmpty(encrypted)){
            return "";
        }

        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] result = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(result);
    }

    public static String md5(String string){
        if(TextUtils.isEmpty(string)){
            return "";
        }

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder();
        // Each byte is masked to 0..255 and padded to two hex digits, so byte 10 gives "0a" and
        // byte -1 gives "ff". The result is 32 lowercase characters.
        for (byte b : hash) {
            String tmp = Integer.toHexString(b & 0xFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            hex.append(tmp);
        }
        return hex.toString();
    }
}
