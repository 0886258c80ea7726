/*
 * For each request marked with a serviceType header, builds a map describing the server envelope
 * and attaches it as the request's tag, leaving URL and body unchanged. intercept gets the request
 * text from BaseInterceptor, and getBasicData parses it as JSON and rewraps it as
 * Request/Head/Data with session values. Any failure falls back to the untagged original.
 */
package com.brirador.wygljava.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.interceptor.BaseInterceptor;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求数据转换
 * */
public class DataConvertInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestDetail = getRequestDetail(request);
        try {
            Map<String, Object> basicData = getBasicData(request, requestDetail);
            if(basicData != null) {
                // tag(Object) stores the map under Object.class, so later code in the chain reads
                // it with request.tag().
                return chain.proceed(request.newBuilder().tag(basicData).build());
            }
        } catch (Exception e) {
            // Catches, for example, a body that is not a JSON object, or a v10 body without
            // NWCode; the call still goes out, only without the tag.
            e.printStackTrace();
            Log.d("TAG", "BasicDataInterceptor parse error " + e.getMessage());
        }

        return chain.proceed(request);
    }

    /**
     * Returns null only when serviceType is absent or empty. Any other value, even an unknown one,
     * yields a map with requestServer and appSetting63 but no requestParam.
     */
    private Map<String, Object> getBasicData(Request request, String requestDetail) throws Exception {
        String serviceType = request.header("serviceType");
        if(serviceType == null || serviceType.isEmpty()){
            Log.e("TAG", "服务器类型未标注");
            return null;
        }

        Map<String, Object> result = new HashMap<>();
        // Default server; each branch below may replace it with what HttpTask.getServerUrl gives
        // for the body's NWCode.
        result.put("requestServer", LocalStoreSingleton.getInstance().getServerUrl());

        // 老接口
        if(serviceType.equals("netApiCode")) {
            // JSON integers are kept as integers, so a caller's PrecinctID 12 stays as
            // 12. A body of "null" yields a null map, and the put below throws.
            Map requestMap = JSONObject.parseObject(requestDetail);

            // Account, UserID, LngLat and OS overwrite any caller value; only PrecinctID is kept
            // when the caller supplied it.
            requestMap.put("Account", LocalStoreSingleton.getInstance().getUserAccount());
            requestMap.put("UserID", Integer.toString(LocalStoreSingleton.getInstance().getUserId()));
            if(!requestMap.containsKey("PrecinctID")) {
                requestMap.put("PrecinctID", Integer.toString(LocalStoreSingleton.getInstance().getPrecinctID()));
            }
            String location = LocalStoreSingleton.getInstance().getLocation();
            requestMap.put("LngLat", TextUtils.isEmpty(location) ? "0,0" : location);
            requestMap.put("OS", "Android");

            Map head = new HashMap<>();
            head.put("NWGUID", "201109090001");
            head.put("NWExID", LocalStoreSingleton.getInstance().getExtID());
            head.put("SubDBConfigID", "" + LocalStoreSingleton.getInstance().getSubDBConfigID());
            // Moves NWCode from Data into Head, so {"NWCode":"X","Name":"a"} gives Head.NWCode "X"
            // and Data {"Name":"a",...}; a body without NWCode gets null there.
            head.put("NWCode", requestMap.remove("NWCode"));
            head.put("NWVersion", "1");

            Map request3 = new HashMap<>();

            request3.put("Head", head);
            if(!TextUtils.isEmpty(request.header("data2Array"))) {
                List list = new ArrayList<>();
                list.add(requestMap);
                request3.put("Data", list);
            } else {
                request3.put("Data", requestMap);
            }

            Map requestParam = new HashMap<>();
            requestParam.put("Request", request3);

            result.put("requestParam", requestParam);

            try {
                // Parses again because requestMap lost NWCode in the remove above. A failure is
                // ignored, keeping the default server.
                JSONObject jsonObject = JSONObject.parseObject(requestDetail);
                String appCode = jsonObject.getString("NWCode");
                LogUtil.d("appCode = " + appCode );
                result.put("requestServer", HttpTask.getServerUrl(appCode));
            } catch (Exception e) {
            }
        }

        // 新接口
        if(serviceType.equals("v10ApiCode")) {
            Map requestMap = JSONObject.parseObject(requestDetail);

            Map head = new HashMap<>();
            head.put("NWGUID", "201109090001");
            // NWCode 为 "1" 的请求不带令牌
            boolean isLoginCode = requestMap.get("NWCode").equals("1");
            head.put("NWExID", isLoginCode ? "" : LocalManager.getInstance().getWOToken());
            head.put("SubDBConfigID", "" + LocalStoreSingleton.getInstance().getSubDBConfigID());
            head.put("NWCode", requestMap.remove("NWCode"));
            head.put("NWVersion", "1");
            // DataFlag moves to Head like NWCode. Unlike the old branch, no account, user,
            // precinct, location or OS fields go into Data.
            head.put("DataFlag", requestMap.remove("DataFlag"));
            head.put("ModuleID", "");

            Map request3 = new HashMap<>();
            request3.put("Head", head);
            if(!TextUtils.isEmpty(request.header("data2Array"))) {
                List list = new ArrayList<>();
                list.add(requestMap);
                request3.put("Data", list);
            } else {
                request3.put("Data", requestMap);
            }

            Map requestParam = new HashMap<>();
            requestParam.put("Request", request3);

            result.put("requestParam", requestParam );

            try {
                JSONObject jsonObject = JSONObject.parseObject(requestDetail);
                String appCode = jsonObject.getString("NWCode");
                LogUtil.d("appCode = " + appCode );
                result.put("requestServer", HttpTask.getServerUrl(appCode));
            } catch (Exception e) {
            }
        }

        //基础配置获取
        result.put("appSetting63", LocalStoreSingleton.getInstance().getAppSettingByIndex(63));

        return result;
    }
}
