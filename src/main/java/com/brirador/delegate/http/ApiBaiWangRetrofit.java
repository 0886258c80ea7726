/*
 * Wraps a Retrofit-generated ApiBaiWangService in a lazily created, process-wide singleton. The
 * service is built from the shared Retrofit instance that RetrofitHelper supplies. Each public
 * method passes its arguments straight to the matching service call and returns that Observable
 * unchanged, so a request is sent only when the caller subscribes.
 */
package com.brirador.delegate.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.delegate.api.ApiBaiWangService;
import com.brirador.delegate.bean.baiwang.InvoiceTitleBean;
import com.brirador.delegate.bean.baiwang.OpenIDBean;
import com.brirador.delegate.bean.baiwang.TokenBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiBaiWangRetrofit {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ApiBaiWangRetrofit mInstance;
    private final ApiBaiWangService mApiService;

    private ApiBaiWangRetrofit() {
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiBaiWangService.class);
    }

    public static ApiBaiWangRetrofit getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (ApiBaiWangRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiBaiWangRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Serializes the map to JSON with Gson; a null map becomes an empty one, so the body is "{}".
     */
    private RequestBody getBody(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), new Gson().toJson(params));
    }

    private RequestBody getBody(List<Object> params) {
        if (params == null) {
            params = new ArrayList<>();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }

    /**
     * 获取aouth2token
     */
    public Observable<TokenBean> getToken(String secondAppId, String secondAppKey) {
        return mApiService.getToken(secondAppId, secondAppKey);
    }

    /**
     * 获取openId
     */
    public Observable<OpenIDBean> getOpenId(String token, String mobile) {
        return mApiService.getOpenId(token, mobile);
    }

    /**
     * 获取抬头
     */
    public Observable<InvoiceTitleBean> getInvoiceTitle(String openId) {
        return mApiService.getInvoiceTitle(openId);
    }

}
