/*
 * Wraps the JSON body of requests tagged with a non-empty serviceType header into a nested
 * envelope, and strips the matching envelope from their successful responses. For "netApiCode",
 * session values from LocalManager are merged into the request data and a Head object is built. On
 * the way back, the Head's NWExID is stored. Login calls, marked by a non-empty serviceLogin
 * header, also store the account fields from Data. Only the Data object is passed downstream, and
 * any parse failure leaves the request or response as it was.
 */
package com.brirador.rcwz.http.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirador.rcwz.global.LocalManager;

import com.brirador.core.http.interceptor.BaseInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * UI层请求对应不同的接口和参数封装
 */
public class ReqResWrapperInterceptor extends BaseInterceptor {
    /**
     * Created once per interceptor and shared by request building and response parsing.
     */
    private Gson mGson;

    public ReqResWrapperInterceptor() {
        mGson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        String serviceType = originRequest.header("serviceType");
        String serviceLogin = originRequest.header("serviceLogin");
        // Untagged requests skip both the wrapping and the unwrapping.
        if (serviceType == null || serviceType.isEmpty()) {
            return chain.proceed(originRequest);
        } else {
            Request wrapperRequest = requestWrapper(originRequest, serviceType, !TextUtils.isEmpty(serviceLogin));
            Response response = chain.proceed(wrapperRequest);

            // Receives the wrapped request rather than the original, together with the login flag
            // computed from the same header.
            return responseTakeOffWrapper(wrapperRequest, response, serviceType, !TextUtils.isEmpty(serviceLogin));
        }
    }

    private Response responseTakeOffWrapper(Request originRequest, Response originResponse, String serverType, boolean serviceLogin) throws IOException {
        // Non-2xx responses are returned unchanged, before the body is read.
        if (!originResponse.isSuccessful()) {
            return originResponse;
        }

        Response response = originResponse;

        MediaType mediaType = originResponse.body().contentType();
        String responseDetail = getResponseDetail(originResponse);
        JsonObject jsonObject = mGson.fromJson(responseDetail, JsonObject.class);
        switch (serverType) {
            case "netApiCode":
                response = takeOffNetApiCodeResponse(originResponse, jsonObject, mediaType, serviceLogin);
                // When unwrapping fails, the null result falls through to default and the original
                // response is returned.
                if (response != null)
                    return response;
            default:
                break;
        }

        return originResponse;
    }

    private Response takeOffNetApiCodeResponse(Response originResponse, JsonObject jsonObject, MediaType mediaType, boolean serviceLogin) {
        try {
            // Expects {"Response":{"Head":{...},"Data":{...}}}. A missing key or a non-object
            // value throws and is caught below.
            JsonObject responeObj = jsonObject.get("Response").getAsJsonObject();

            JsonObject headObj = responeObj.get("Head").getAsJsonObject();
            // Runs before Data is read, so NWExID is stored even when Data is absent and the
            // method then returns null.
            parseHead(headObj);

            JsonObject dataObj = responeObj.get("Data").getAsJsonObject();
            if (serviceLogin) {
                parseData(dataObj);
            }

            // The new body is the Data object alone, e.g.
            // {"Response":{"Head":{...},"Data":{"Record":[...]}}} becomes {"Record":[...]}.
            ResponseBody body = ResponseBody.create(mediaType, mGson.toJson(dataObj));
            Response response = originResponse.newBuilder().body(body).build();

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void parseData(JsonObject dataObj) throws Exception {
        JsonArray recordArray = dataObj.getAsJsonArray("Record");
        // Each record overwrites the same stored values, so with several records the last one
        // wins. A missing field throws midway and leaves the values already stored.
        for (JsonElement element : recordArray) {
            JsonObject object = element.getAsJsonObject();
            LocalManager.getInstance().storeAccount(object.get("Account").getAsString());
            LocalManager.getInstance().storeUserName(object.get("UserName").getAsString());
            LocalManager.getInstance().storeUserId(object.get("UserId").getAsInt());
            LocalManager.getInstance().storeMobile(object.get("MobilePhone").getAsString());
        }
    }

    private void parseHead(JsonObject headObj) throws Exception {
        String exId = headObj.get("NWExID").getAsString();
        LocalManager.getInstance().storeExId(exId);
    }

    private Request requestWrapper(Request originRequest, String serviceType, boolean loginService) throws IOException {
        String requestDetail = getRequestDetail(originRequest);
        // An empty body is sent unwrapped.
        if (TextUtils.isEmpty(requestDetail)) {
            return originRequest;
        }

        Request newRequest = originRequest;
        switch (serviceType) {
            case "netApiCode":
                newRequest = rebuildNetApiCodeRequest(originRequest, requestDetail, loginService);
                break;
            default:
                break;
        }
        return newRequest;
    }

    private Request rebuildNetApiCodeRequest(Request originRequest, String requestDetail, boolean loginServiceCode) {
        Request newRequest = originRequest;
        try {
            //获取json数据对象
            Map<String, Object> map = JSONObject.parseObject(requestDetail);
            // The body's top-level JSON fields become the Data map. Login calls are sent without
            // the stored Account.
            if (!loginServiceCode) {
                String account = LocalManager.getInstance().getAccount();
                map.put("Account", account);
            }
            // UserID is sent as a string, and an empty stored location falls back to "0,0".
            map.put("UserID", "" + LocalManager.getInstance().getUserId());
            map.put("PrecinctID", LocalManager.getInstance().getPrecinctId());
            String location = LocalManager.getInstance().getLocation();
            if (TextUtils.isEmpty(location)) {
                location = "0,0";
            }
            map.put("LngLat", location);
            map.put("OS", "Android");

            //首部
            Map<String, Object> headMap = new HashMap<>();
            headMap.put("NWGUID", "201109090001");
            String exid = LocalManager.getInstance().getExId();
            headMap.put("NWExID", exid);
            headMap.put("SubDBConfigID", LocalManager.getInstance().getSubDbConfig() + "");
            // NWCode moves from Data into Head. For example, {"NWCode":"X","Page":1} yields Head
            // NWCode "X", while Data keeps Page plus the session fields added above.
            headMap.put("NWCode", map.remove("NWCode"));
            headMap.put("NWVersion", "1");

            //数据对象
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("Head", headMap);
            dataMap.put("Data", map);

            //包装Request对象
            Map<String, Object> requestMap = new HashMap<>();
            // Final shape is {"Request":{"Head":headMap,"Data":map}}.
            requestMap.put("Request", dataMap);

            //Request对象
            String json = mGson.toJson(requestMap);

            RequestBody formBody = MultipartBody.create(originRequest.body().contentType(), json);
            // post() makes the rebuilt request a POST that keeps the original content type.
            newRequest = originRequest.newBuilder().post(formBody).build();

        } catch (Exception e) {
            // On any failure newRequest still holds the unmodified request, which is returned.
            e.printStackTrace();
        }
        return newRequest;
    }

}
