/*
 * Encrypts request bodies and decrypts response bodies with AES for requests whose serviceType
 * header names one of two API codes. It also decrypts responses to any request that carries a
 * non-empty ENC_DES header. The request and response text comes from getRequestDetail and
 * getResponseDetail of BaseInterceptor, and ciphertext travels as Base64. Both directions use
 * mKey, and encryption can replace it, which changes the key for later calls too.
 */
package com.brirador.delegate.http.interceptor;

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
 * @des 加密解密拦截器
 */
public class EncryptionAndDecryptionInterceptor extends BaseInterceptor {

    /**
     * AES accepts this key only if its bytes are 16, 24 or 32 long.
     */
    private String mKey;//密钥

    public EncryptionAndDecryptionInterceptor(String key) {
        mKey = key;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String type = request.header("serviceType");

        switch (type) {
            case "netApiCode":
            case "v10ApiCode":
                // Only these two service types get their request body encrypted.
                request = encryption(request);
                break;
        }

        Response response = chain.proceed(request);
        switch (type) {
            case "netApiCode":
            case "v10ApiCode":
                try {
                    // For those types the decrypted response is returned directly. If decryption
                    // throws, the trace is printed and control falls through to the ENC_DES check
                    // with the original response.
                    return decryptResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Read from the request as actually sent; rebuilding through newBuilder keeps its headers.
        String enc_des = request.header("ENC_DES");
        if (!TextUtils.isEmpty(enc_des)) {//解密
            try {
                response = decryptResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    //************************* 私有 ***************************

    /**
     * 加密
     *
     * @param request
     * @return
     * @throws IOException
     */
    private Request encryption(Request request) throws IOException {
        String oldJsonParams = getRequestDetail(request);
        // An empty body text sends the request unchanged.
        if (TextUtils.isEmpty(oldJsonParams)) {
            return request;
        }
        String rsaUrl = request.url().toString();
        if (!TextUtils.isEmpty(rsaUrl)) {
            // When the URL contains this fixed substring, mKey is overwritten with a fixed key.
            // The field keeps it for every later request and response through this interceptor.
            if(rsaUrl.contains("agilelife")) {
                mKey =  "YOUR_AES_KEY_16B";
            }
        }
        oldJsonParams = encrypt(oldJsonParams, mKey);
        // The body is rebuilt as Base64 ciphertext with the original content type and sent as
        // POST.
        RequestBody body = MultipartBody.create(request.body().contentType(), oldJsonParams);
        request = request.newBuilder().post(body).build();
        return request;
    }

    /**
     * 解密
     * @param oldResponse
     * @return
     * @throws Exception
     */
    private Response decryptResponse(Response oldResponse) throws Exception {
        String key = mKey;
        Response newResponse = oldResponse;
        // Only successful responses are decrypted; all others are returned as received.
        if (oldResponse.isSuccessful()) {
            ResponseBody oldResponseBody = oldResponse.body();
            ResponseBody responseBody = ResponseBody.create(oldResponseBody.contentType(), decrypt(getResponseDetail(oldResponse), key));
            newResponse = oldResponse.newBuilder().body(responseBody).build();
        }

        return newResponse;
    }

    /**
     * The first argument is the plaintext and the second is the key. Uses AES in ECB mode with
     * PKCS5 padding, and Base64 DEFAULT output, which wraps lines and ends with a newline.
     * Exceptions from key or cipher setup are only logged.
     */
    public static String encrypt(String keyText, String keyData) {
        // 根据密钥，对Cipher对象进行初始化，ENCRYPT_MODE表示加密模式
        Cipher cipher = null;
        byte[] result = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyData.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            result = cipher.doFinal(keyText.getBytes());
        } catch (Exception e) {
            Log.d("encrypt", e.toString());
        }
        return new String(Base64.encodeToString(result, Base64.DEFAULT));
    }

    /**
     * Reverses encrypt: Base64-decode, then AES/ECB/PKCS5 decrypt, then turn the bytes into text
     * with the platform default charset. Unlike encrypt, failures such as a wrong key or bad
     * padding are thrown to the caller.
     */
    public static String decrypt(String src, String key) throws Exception {

        // 用乱码源生成一个 Key对象 ， AES为加密方式
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        // 创建一个密码器
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // 初始化，设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] deresut = cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
        return new String(deresut);
    }
}
