/*
 * Sends the HGJ requests. Each public method packs its arguments into a map and serializes it to a
 * JSON request body. It then calls the matching Retrofit endpoint and subscribes the caller's
 * observer through RxHelper.transformer(). Every endpoint is a POST carrying the same serviceType
 * header.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;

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
 * 慧管家接口（serviceType javaHGJ，地址与 Bearer token 由 UpdateUrlInterceptor 处理）：
 * 小区换算社区、蓝牙门禁、住户房屋审核
 */
public class HGJModel implements IMvpModel {

    interface HGJService {
        String SERVICE_TYPE = "serviceType:javaHGJ";

        @Headers({SERVICE_TYPE})
        @POST("api/community/convert")
        Observable<HttpResult<CommunityBean>> getConvertCommunityInfo(@Body RequestBody body);

        @Headers({SERVICE_TYPE})
        @POST("api/door/bluetooth/list")
        Observable<HttpResult<List<BleDoorBean>>> getBleDoorList(@Body RequestBody body);

        @Headers({SERVICE_TYPE})
        @POST("api/house/customer/list")
        Observable<HttpResult<List<HouseCustomerBean>>> getHouseCustomerList(@Body RequestBody body);

        @Headers({SERVICE_TYPE})
        @POST("api/house/customer/review")
        Observable<HttpResult<Object>> startHouseReview(@Body RequestBody body);
    }

    /**
     * Built when the model is constructed, from the Retrofit instance that RetrofitHelper returns.
     */
    private final HGJService mService = RetrofitHelper.getInstance().getRetrofit().create(HGJService.class);

    /**
     * Uses a new Gson per call; the map keys become JSON names, so getBleDoorList(12, ...) sends
     * {"projectId":12}.
     */
    private static RequestBody body(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    public void getConvertCommunityInfo(int type, int precinctId, int status, Observer subscriber) {
        Map<String, Object> map = new HashMap<>();
        // These keys are the names the request body carries; renaming one changes what is sent.
        map.put("type", type);
        map.put("precinctId", precinctId);
        map.put("status", status);
        // The raw Observer receives whatever RxHelper.transformer() emits, so a presenter's
        // HttpObserver type must match the result type declared in HGJService.
        mService.getConvertCommunityInfo(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    public void getBleDoorList(long projectId, Observer subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        mService.getBleDoorList(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    public void getHouseCustomerList(long projectId, Observer subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        mService.getHouseCustomerList(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }

    /**
     * status is sent unchanged; HouseReviewPresenter treats 1 as pass and anything else as refuse
     * when it picks its dialog.
     */
    public void startHouseReview(long id, int status, Observer subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", status);
        mService.startHouseReview(body(map)).compose(RxHelper.transformer()).subscribe(subscriber);
    }
}
