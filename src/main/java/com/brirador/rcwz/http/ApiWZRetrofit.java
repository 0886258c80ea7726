/*
 * Lazily built singleton that owns the OkHttp client and the Retrofit ApiWZService for the module.
 * Every call is sent to the stored server address, so endpoints are told apart by the NWCode in
 * the JSON body that body() builds. Interceptors run in the order added on the way out and in
 * reverse order on the way back, so a response passes through EncryptionAndDecryptionInterceptor
 * before ReqResWrapperInterceptor.
 */
package com.brirador.rcwz.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.rcwz.api.ApiWZService;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.rcwz.http.interceptor.EncryptionAndDecryptionInterceptor;
import com.brirador.rcwz.http.interceptor.ReqResWrapperInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 物资管理的 Retrofit：请求发往 WZSDK.YDWGinit 给出的服务地址，
 * 先由 ReqResWrapperInterceptor 包装成 Request{Head,Data}，再由 EncryptionAndDecryptionInterceptor 加密
 */
public class ApiWZRetrofit {

    private static volatile ApiWZRetrofit mInstance;

    private final ApiWZService mApiService;

    private ApiWZRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(LocalManager.getInstance().getServerUrl()).build()))
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(new EncryptionAndDecryptionInterceptor())
                .build();
        mApiService = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiWZService.class);
    }

    public static ApiWZRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiWZRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiWZRetrofit();
                }
            }
        }
        return mInstance;
    }

    public ApiWZService getService() {
        return mApiService;
    }

    /**
     * 请求体：NWCode 加上成对给出的参数名和值
     */
    public static RequestBody body(String nwCode, Object... keyValues) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("NWCode", nwCode);
        // Reads the arguments in pairs, and each key must be a String; a trailing unpaired item is
        // dropped. Example: body("X", "KeyWord", "ab") gives {"NWCode":"X","KeyWord":"ab"}. A
        // later duplicate key, including NWCode, overwrites the earlier one, and Gson by default
        // leaves out any pair whose value is null.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            paramMap.put((String) keyValues[i], keyValues[i + 1]);
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(paramMap));
    }
}
