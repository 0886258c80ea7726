/*
 * Encrypts the body of requests marked with the header serviceType "netApiCode" and decrypts the
 * body of their successful responses. All other traffic passes through untouched. The request
 * body, read through getRequestDetail, is AES-encrypted with KEY and Base64-encoded. The response
 * body is Base64-decoded and decrypted the same way, and both directions keep the original content
 * type.
 */
package com.brirador.rcwz.http.interceptor;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brirador.core.http.interceptor.BaseInterceptor;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 说明:加密与解密拦截器
 */

public class EncryptionAndDecryptionInterceptor extends BaseInterceptor {
    private static final String KEY = "01234567890123456789012345678901";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        String serverType = originRequest.header("serviceType");
        // Switching on a null String throws NullPointerException, so a missing header is mapped to
        // the empty string, which falls to default.
        if (serverType == null) serverType = "";
        switch (serverType) {
            case "netApiCode":
                originRequest = encryption(originRequest);
                break;
            default:
                break;
        }

        Response response = chain.proceed(originRequest);

        switch (serverType) {
            case "netApiCode":
                try {
                    response = decryptResponse(response);
                } catch (Exception e) {
                    // Closing releases the connection held by the response that will not be
                    // returned. The failure is rethrown as IOException because intercept may only
                    // declare that type.
                    response.close();
                    throw new IOException(e);
                }
                break;
            default:
                break;
        }

        return response;
    }

    private Request encryption(Request originRequest) throws IOException {
        String requestDetail = getRequestDetail(originRequest);
        // An empty body is sent as is, unencrypted.
        if (TextUtils.isEmpty(requestDetail)) {
            return originRequest;
        }

        String content = encrypt(requestDetail, KEY);

        // The ciphertext keeps the original content type, and post() makes the rebuilt request a
        // POST whatever its original method.
        RequestBody formBody = MultipartBody.create(originRequest.body().contentType(), content);
        Request newRequest = originRequest.newBuilder().post(formBody).build();

        return newRequest;
    }

    private Response decryptResponse(Response originResponse) throws Exception {
        // Non-2xx responses are returned without decryption.
        if (!originResponse.isSuccessful()) {
            return originResponse;
        }

        String responseDetail = getResponseDetail(originResponse);
        ResponseBody body = ResponseBody.create(originResponse.body().contentType(), decrypt(responseDetail, KEY));
        Response newResponse = originResponse.newBuilder().body(body).build();

        return newResponse;
    }

    /**
     * 加密
     */
    public static String encrypt(String content, String key) {
        byte[] result = null;
        try {
            // The key's bytes in the platform default charset form the AES key, so their length
            // must be 16, 24 or 32. ECB with PKCS5 padding encrypts each 16-byte block on its own
            // and pads the last one, e.g. 20 input bytes become 32 bytes of ciphertext.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            result = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            Log.d("encrypt", e.toString());
        }
        // Base64.DEFAULT wraps long output into lines, which Base64.decode in decrypt accepts.
        return new String(Base64.encodeToString(result, Base64.DEFAULT));
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @param key     解密的key
     */
    public static String decrypt(String content, String key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Reverses encrypt. A wrong key or bad padding throws, and intercept turns that into an
        // IOException.
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(result);
    }
}
