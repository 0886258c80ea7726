/*
 * Declares Retrofit endpoints for requesting an SMS code and logging in, both tagged with the same
 * serviceType header.
 */
package com.brirador.delegate.api;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.openapi.charge.UserBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OpenApiService {
    String SERVICE_TYPE_KQWY = "serviceType:openapi_kqwy";

    /**
     * A leading slash makes Retrofit resolve the path against the base URL's host root, dropping
     * any base path.
     */
    @GET("/login/sms_code")
    @Headers({SERVICE_TYPE_KQWY})
    Observable<HttpResult<JSONObject>> getSmsCode(@Query("phone") String accountOrPhone);

    /**
     * The caller builds the body, so its content type and format are set there.
     */
    @POST("/login")
    @Headers({SERVICE_TYPE_KQWY})
    Observable<HttpResult<UserBean>> login(@Body RequestBody requestBody);

}
