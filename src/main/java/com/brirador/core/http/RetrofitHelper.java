/*
 * Holds one process-wide Retrofit instance, built lazily over an OkHttpClient with fixed timeouts,
 * a Gson converter and an RxJava 2 call adapter. Interceptors registered through addInterceptor
 * are kept in a list and applied in that order when getRetrofit builds the client. Each
 * registration drops the cached Retrofit, so the next getRetrofit rebuilds it with the full list.
 * Both methods synchronize on the instance, so the list and the cache cannot change while a build
 * runs.
 */
package com.brirador.core.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局 Retrofit：拦截器在第一次 getRetrofit() 之前加入（按加入顺序执行）。
 * BASE_URL 只是占位地址，UpdateUrlInterceptor 按请求改写成设置中的服务器地址
 */
public class RetrofitHelper {

    public static final String BASE_URL = "http://192.168.1.20/";

    /**
     * Marked volatile so the double-checked getInstance sees a fully constructed object from any
     * thread.
     */
    private static volatile RetrofitHelper mInstance;

    private final List<Interceptor> mInterceptors = new ArrayList<>();
    private Retrofit mRetrofit;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitHelper();
                }
            }
        }
        return mInstance;
    }

    public synchronized RetrofitHelper addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        // Clearing the cache forces a rebuild that includes the new interceptor; Retrofit
        // references handed out earlier keep their old client.
        mRetrofit = null;
        return this;
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            for (Interceptor interceptor : mInterceptors) {
                builder.addInterceptor(interceptor);
            }
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
