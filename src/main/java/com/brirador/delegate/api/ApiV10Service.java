/*
 * Declares V10 account, staff, to-do and menu calls as Retrofit endpoints. All of them post a
 * RequestBody to the shared apiCode path with the v10ApiCode serviceType header, so only the body
 * differs between calls. Each returns an RxJava Observable of HttpResult, and the request is sent
 * on subscription.
 */
package com.brirador.delegate.api;

import com.google.gson.JsonArray;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.bean.V10.V10MenuBean;
import com.brirador.delegate.bean.V10.V10TodoBean;
import com.brirador.delegate.bean.V10.V10UserBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiV10Service {
    String API_CODE = "apiCode";
    String SERVICE_TYPE = "serviceType:v10ApiCode";

    /**
     * Login yields a list of AccountInfoBean rather than a single account object.
     */
    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<List<AccountInfoBean>>> login(@Body RequestBody body);

    /**
     * changePassword and loadUserInfo come back as raw Gson JsonArray trees, not beans, so their
     * fields must be read by key.
     */
    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<JsonArray>> changePassword(@Body RequestBody body);

    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<List<V10UserBean>>> loadDepartmentInfo(@Body RequestBody body);

    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<List<V10UserBean>>> searchEmployees(@Body RequestBody body);

    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<JsonArray>> loadUserInfo(@Body RequestBody body);

    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<List<V10TodoBean>>> loadTodoList(@Body RequestBody body);

    @Headers(ApiV10Service.SERVICE_TYPE)
    @POST(ApiV10Service.API_CODE)
    Observable<HttpResult<List<V10MenuBean>>> loadMenus(@Body RequestBody body);

}
