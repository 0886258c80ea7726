/*
 * Exposes the open-API SMS login flow as a lazily created singleton around an OpenApiService built
 * from RetrofitHelper's shared Retrofit. getSmsCode forwards the mobile number directly. login
 * packs its three inputs plus a fixed type into a map and sends that map as a JSON request body.
 * Both methods return the service's Observable untouched, so nothing is sent until it is
 * subscribed.
 */
package com.brirador.delegate.http;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.api.OpenApiService;
import com.brirador.delegate.bean.openapi.charge.UserBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OpenApiRetrofit {

    /**
     * volatile ensures other threads see a fully constructed instance from the double-checked
     * locking in getInstance.
     */
    private static volatile OpenApiRetrofit mInstance;
    private final OpenApiService mApiService;

    private OpenApiRetrofit() {
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(OpenApiService.class);
    }

    public static OpenApiRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (OpenApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new OpenApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null becomes an empty map; the map is serialized with Gson and sent as application/json,
     * with no charset in the type.
     */
    private RequestBody getBody(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
    }

    private RequestBody getBody(List<Object> params) {
        if (params == null) {
            params = new ArrayList<>();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }

    /**
     * 获取短信验证码
     */
    public Observable<HttpResult<JSONObject>> getSmsCode(String mobile) {
        return mApiService.getSmsCode(mobile);
    }

    /**
     * 登录
     *
     * @param mobile  手机号
     * @param smsId   短信验证码secId
     * @param smsCode 验证码
     */
    public Observable<HttpResult<UserBean>> login(String mobile, String smsId, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        // The server receives {"type":"SMS_CODE","phone":…,"smsId":…,"smsCode":…}, and type is
        // always "SMS_CODE" here; HashMap gives no fixed key order.
        params.put("type", "SMS_CODE");
        params.put("phone", mobile);
        params.put("smsId", smsId);
        params.put("smsCode", smsCode);
        return mApiService.login(getBody(params));
    }

}
