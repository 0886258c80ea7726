/*
 * Encrypts login values with the interceptor's encrypt routine and this class's key. Both methods
 * use the same key and call, so they give the same output for the same text.
 */
package com.brirador.delegate.utils;

import com.brirador.delegate.http.interceptor.EncryptionAndDecryptionInterceptor;

/**
 * 登录凭据加密（AES，Base64输出）
 */
public class EncryptionUtil {
    private static final String KEY = "YOUR_AES_KEY_16B";

    /** 单点登录token */
    public static String encrypt(String text) {
        return EncryptionAndDecryptionInterceptor.encrypt(text, KEY);
    }

    /** 工单登录密码 */
    public static String encryptionWO(String password) {
        return EncryptionAndDecryptionInterceptor.encrypt(password, KEY);
    }
}
