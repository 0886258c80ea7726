/*
 * Builds and sends the SDK's network requests: login, SSO login, menu, precinct list and two
 * badge-count queries. Most are a JSON map posted to one shared apiCode endpoint, where the NWCode
 * field picks the operation; code() seeds that map and body() serialises it. Every call applies
 * RxHelper.transformer() and subscribes the caller's observer, so results reach callers only
 * through it. Several requests read the current user, precinct or SSO token from
 * LocalStoreSingleton, and login rewrites the stored account for the duration of the request.
 */
package com.brirador.wygljava.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.api.ApiService;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.sdk.bean.MenuCountBean;
import com.brirador.wygljava.sdk.bean.MenuWrapperBean;
import com.brirador.wygljava.sdk.bean.PrecinctBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SDK 的请求：登录(1)、菜单(2513)、房产(2011)、待办统计(251301) 走 apiCode，验房统计走验房接口
 */
public class SDKModel implements IMvpModel {

    /**
     * The first four methods share one path and header and differ only in the result type they
     * declare; the server operation is chosen by NWCode in the body.
     */
    interface SDKService {
        @Headers({"serviceType:netApiCode"})
        @POST("apiCode")
        Observable<HttpResult<List<BAccountLogin>>> login(@Body RequestBody request);

        @Headers({"serviceType:netApiCode"})
        @POST("apiCode")
        Observable<HttpResult<List<MenuWrapperBean>>> loadMenu(@Body RequestBody request);

        @Headers({"serviceType:netApiCode"})
        @POST("apiCode")
        Observable<HttpResult<List<PrecinctBean>>> loadPrecinctList(@Body RequestBody request);

        @Headers({"serviceType:netApiCode"})
        @POST("apiCode")
        Observable<HttpResult<List<MenuCountBean>>> loadPropertyServiceCount(@Body RequestBody request);

        @Headers({ApiService.SERVICE_TYPE})
        @POST("api/checkhouse/checkresult/getTodoCheckResultForUser")
        Observable<HttpResult<List<MenuCountBean>>> loadRealEstateServicesCount(@Body RequestBody request);
    }

    /**
     * Both services come from the same Retrofit instance; within this class mApiService is used
     * only for the SSO login.
     */
    private final SDKService mService = RetrofitHelper.getInstance().getRetrofit().create(SDKService.class);
    private final ApiService mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiService.class);

    /**
     * Serialises the map as a JSON object, so {NWCode=2011, UserID=7} is sent as an object with
     * those two fields.
     */
    private static RequestBody body(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    private static Map<String, Object> code(String nwCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("NWCode", nwCode);
        return map;
    }

    public void login(String app_db, String employeeNo, String passWord, Observer subscriber) {
        // apiCode 请求的 Account 取本地保存的账号（DataConvertInterceptor），先保存 SDK 给出的账号，登录被拒时恢复原账号
        String account = LocalStoreSingleton.getInstance().getUserAccount();
        String password = LocalStoreSingleton.getInstance().getUserPwd();
        LocalStoreSingleton.getInstance().storeLoginUserInfo(employeeNo, passWord);
        Map<String, Object> map = code("1");
        map.put("app_db", app_db);
        map.put("Account", employeeNo);
        map.put("Password", passWord);
        map.put("VersionKey", LocalStoreSingleton.VersionKey);
        mService.login(body(map)).compose(RxHelper.transformer())
                .doOnError(e -> LocalStoreSingleton.getInstance().storeLoginUserInfo(account, password)).subscribe(subscriber);
    }

    /**
     * 验房单点登录：token 为空时用本地生成的 SSO token
     */
    public void ssoLogin(String loginToken, Observer subscriber) {
        String token = "token=" + (TextUtils.isEmpty(loginToken) ? LocalStoreSingleton.getInstance().getSSOToken() : loginToken);
        // The body is form-encoded text such as token=abc rather than JSON, so body() is not used
        // here.
        mApiService.loginSSO(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), token), "mb", "YOUR_SSO_APP_KEY")
                .compose(RxHelper.transformer()).subscribe(subscriber);
    }

    /**
     * subscriber is a raw Observer, so the compiler does not check it against the list type this
     * request emits; callers must pass an observer for the matching type.
     */
    public void loadMenu(Observer subscriber) {
        Map<String, Object> map = code("2513");
        map.put("UserID", LocalStoreSingleton.getInstance().getUserId());
        map.put("PrecinctID", LocalStoreSingleton.getInstance().getPrecinctID());
        mService.loadMenu(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    public void loadPrecinctList(int userId, Observer subscriber) {
        Map<String, Object> map = code("2011");
        map.put("UserID", userId);
        map.put("IsJustPrecinct", "1");
        mService.loadPrecinctList(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    public void loadPropertyServiceCount(Observer subscriber) {
        Map<String, Object> map = code("251301");
        map.put("UserID", LocalStoreSingleton.getInstance().getUserId());
        mService.loadPropertyServiceCount(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    public void loadRealEstateServicesCount(Observer subscriber) {
        // An empty map still goes through body(), so the request carries an empty JSON object.
        mService.loadRealEstateServicesCount(body(new HashMap<>())).compose(RxHelper.transformer()).subscribe(subscriber);
    }
}
