/*
 * Sends each request that carries a serviceType header through a wrap and unwrap step, and passes
 * any request without one straight on. Before sending, requestWrapper rebuilds the body of
 * netApiCode and v10ApiCode requests from the "requestParam" map in the request tag. After a
 * successful reply, responseTakeOffWrapper parses the JSON body and branches on serviceType. For
 * netApiCode and v10ApiCode it replaces the body with just the inner Data object, reshaped for
 * older callers. For other types it may pull login tokens and user details into LocalManager,
 * which UpdateUrlInterceptor later reads to add auth headers.
 */
package com.brirador.delegate.http.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirador.core.http.interceptor.BaseInterceptor;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ReqResWrapperInterceptor extends BaseInterceptor {
    /**
     * One Gson instance is shared by every parse and serialization in this interceptor.
     */
    private Gson mGson ;
    public ReqResWrapperInterceptor() {
        this.mGson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oriDataRequest = chain.request();
        String serviceType = oriDataRequest.header("serviceType");
        if(serviceType == null||serviceType.isEmpty()){
            return chain.proceed(oriDataRequest);
        }
        // The response step gets the rebuilt request rather than the original; rebuilding goes
        // through newBuilder, so the marker headers it checks (request2Array, ENC_DES, ssoLogin,
        // WOLogin, HGJLogin) are still present.
        Request wrappedRequest = requestWrapper(oriDataRequest,serviceType);
        Response wrappedResponse = chain.proceed(wrappedRequest);
        return responseTakeOffWrapper(wrappedRequest,wrappedResponse,serviceType);
    }

    /**
     * 处理响应，移除头部,并适配旧接口
     * @param oriDataRequest
     * @param wrappedResponse
     * @param serviceType
     * @return
     * @throws IOException
     */
    private Response responseTakeOffWrapper(Request oriDataRequest, Response wrappedResponse,String serviceType) throws IOException {
        // A failed HTTP status skips all parsing and caching, and the reply is returned untouched.
        if(wrappedResponse.isSuccessful()){
            // The content type is kept so that a rebuilt body is sent with the same media type as
            // the server's reply.
            MediaType mediaType = wrappedResponse.body().contentType();
            String wrappedRespDtlStr = getResponseDetail(wrappedResponse);
            JsonObject wrappedRespDtl;
            //处理特殊array
            if(!TextUtils.isEmpty(oriDataRequest.header("request2Array"))){
                try{
                    JsonArray wrappedArray = mGson.fromJson(wrappedRespDtlStr, JsonArray.class);
                    wrappedRespDtl = wrappedArray.get(0).getAsJsonObject();
                }catch (Exception e){
                    e.printStackTrace();
                    wrappedRespDtl = mGson.fromJson(wrappedRespDtlStr, JsonObject.class);
                }
            }else {
                wrappedRespDtl = mGson.fromJson(wrappedRespDtlStr, JsonObject.class);
            }
            switch (serviceType) {
                case "netApiCode":
                case "v10ApiCode":
                    // A null result means the reply lacked the Response/Head/Data shape. The break
                    // then falls through to return the original reply.
                    Response finalResp = takeOffNetApiCodeResponse(wrappedResponse,wrappedRespDtl,mediaType,false);
                    if(finalResp != null) return finalResp;
                    break;
                case "javaCheckHouse":
                    // An ENC_DES request is unwrapped like a netApiCode reply, with isQuality true
                    // so the first record's userToken is also stored. If that unwrap fails, the
                    // ssoLogin caching below still runs.
                    if(!TextUtils.isEmpty(oriDataRequest.header("ENC_DES"))){
                        Response finalStep1Resp = takeOffNetApiCodeResponse(wrappedResponse,wrappedRespDtl,mediaType,true);
                        if(finalStep1Resp != null) return finalStep1Resp;
                    }
                    if(!TextUtils.isEmpty(oriDataRequest.header("ssoLogin"))){
                        doSSOCache(wrappedResponse,wrappedRespDtl);
                    }
                    break;
                case "javaWorkOrder":
                    if(!TextUtils.isEmpty(oriDataRequest.header("ENC_DES"))){
                        Response finalStep1Resp = takeOffNetApiCodeResponse(wrappedResponse,wrappedRespDtl,mediaType,true);
                        if(finalStep1Resp != null) return finalStep1Resp;
                    }
                        String woLogin = oriDataRequest.header("WOLogin");
                        String ssoLogin = oriDataRequest.header("ssoLogin");
                        // Either login marker is enough to cache the work-order token, user id and
                        // user name.
                        if(!TextUtils.isEmpty(woLogin)||!TextUtils.isEmpty(ssoLogin)){
                            doWOCache(wrappedResponse,wrappedRespDtl);
                        }
                    break;
                case "javaHGJ":
                    String hgjLogin = oriDataRequest.header("HGJLogin");
                    if(!TextUtils.isEmpty(hgjLogin)){
                        doHGJCache(wrappedResponse,wrappedRespDtl);
                    }
                    break;
                default:
                    break;
            }
        }
        return wrappedResponse;
    }

    /**
     * 去除netApi报文的头部,并适配到oldWo
     * @param wrappedResponse
     * @param wrappedResponseDtl
     * @param mediaType
     * @param isQuality 是否需要存起质量token
     * @return
     */
    private Response takeOffNetApiCodeResponse(Response wrappedResponse,JsonObject wrappedResponseDtl,MediaType mediaType,boolean isQuality){
        try {
            // The expected shape is {"Response":{"Head":{...},"Data":{...}}}. A missing key or a
            // non-object value throws, is caught below, and makes the method return null.
            JsonObject response = wrappedResponseDtl.get("Response").getAsJsonObject();
            JsonObject responseHead = response.get("Head").getAsJsonObject();
            JsonObject responseData = response.get("Data").getAsJsonObject();
            if(isQuality)doQualityCache(responseData);//单独缓存质量版token
            //对接当老WO,新的pageInfo整合到Record的每条item上,以新增页数信息
            try {
                // Worked example: Data {PAGE_INFO:{p:2}, Record:[{a:1},{a:2}]} becomes Record
                // [{a:1,PageInfo:{p:2}},{a:2,PageInfo:{p:2}}]. Every item receives the same
                // pageInfo object.
                if(responseData.has("PAGE_INFO")){
                    JsonObject pageInfo = responseData.get("PAGE_INFO").getAsJsonObject();
                    JsonArray recordArrays = responseData.get("Record").getAsJsonArray();
                    if(recordArrays != null){
                        JsonArray newRecordArrays = new JsonArray();
                        for (JsonElement recordItem :recordArrays){
                            JsonObject recordObject = mGson.fromJson(recordItem,JsonObject.class);
                            recordObject.add("PageInfo",pageInfo);
                            newRecordArrays.add(recordObject);
                        }
                        responseData.add("Record",newRecordArrays);
                        LogUtil.d("---------->"+responseData.toString());
                    }
                }
            }catch (Exception e){
                LogUtil.d("-->"+e.getMessage());
            }
            //适配当老WO，若NWRespCode为1或0则改为0000，并增加Record=1或0
            JsonObject parsedHead = parseHead(responseHead,responseData);
            if(parsedHead != null) responseData = parsedHead;
            // The new body is only the Data object, so the Head section is dropped from what
            // callers receive.
            ResponseBody newDataBody = ResponseBody.create( mediaType, mGson.toJson(responseData));
            return wrappedResponse.newBuilder().body(newDataBody).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the userToken of the first Record item as the quality token. A missing or empty
     * Record stores nothing, and a missing userToken is caught and printed.
     */
    private void doQualityCache(JsonObject responseData) {
        try{
            if(responseData.has("Record")){
                JsonArray recordArrays = responseData.getAsJsonArray("Record");
                if(recordArrays.size()>0){
                    JsonObject jsonObject = recordArrays.get(0).getAsJsonObject();
                    String token = jsonObject.get("userToken").getAsString();
                    LocalManager.getInstance().storeQualityToken(token);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //缓存sso登录返回的token及用户信息
    private  void doSSOCache(Response wrappedResponse,JsonObject wrappedRespContent){
        try{
            // Only replies from a URL containing api/oauth/sso are cached. The values are stored
            // one by one, so a missing field stops the later stores but keeps the earlier ones,
            // and the error is swallowed.
            if(wrappedResponse.request().url().toString().contains("api/oauth/sso")){
                JsonObject resultData = wrappedRespContent.get("resultData").getAsJsonObject();
                String token = resultData.get("token").getAsString();
                LocalManager.getInstance().storeSSOToken(token);
                String userAccount = resultData.get("userAccount").getAsString();
                LocalManager.getInstance().storeCheckHouseUserAccount(userAccount);
                long userId = resultData.get("userId").getAsLong();
                LocalManager.getInstance().storeCheckHouseUserId(userId);
            }
        }catch (Exception e){
        }
    }

    //处理新接口缓存
    private void doWOCache(Response wrappedResponse, JsonObject wrappedRespContent) {
        try{
            // Reads resultData.token, userId and userName in that order. A missing field ends the
            // caching silently after the values already stored.
            JsonObject resultData = wrappedRespContent.get("resultData").getAsJsonObject();
            String token = resultData.get("token").getAsString();
            LocalManager.getInstance().storeWOToken(token);
            long userId = resultData.get("userId").getAsLong();
            LocalManager.getInstance().storeWOUserId(userId);
            String userName = resultData.get("userName").getAsString();
            LocalManager.getInstance().storeWoUserName(userName);
        }catch (Exception e){
        }
    }

    private void doHGJCache(Response wrappedResponse, JsonObject responseContent) {
        try{
            // Caches data.accessToken, which UpdateUrlInterceptor sends as the Bearer token on
            // non-login javaHGJ requests.
            JsonObject data = responseContent.get("data").getAsJsonObject();
            String token = data.get("accessToken").getAsString();
            LocalManager.getInstance().storeHGJToken(token);
        }catch (Exception e){
        }
    }

    /**
     * Maps only NWCode 104091 or 104090. For example, NWRespCode "1" becomes NWRespCode "0000"
     * with Record 1, and "0" becomes "0000" with Record 0. Any other code returns null and the
     * caller keeps Data as it is. Setting Record here overwrites any Record array already in Data.
     */
    private JsonObject parseHead(JsonObject head, JsonObject data){
        try {
            String NWCode = head.get("NWCode").getAsString();
            if(NWCode.equals("104091") || NWCode.equals("104090")){
                String NWRespCode = data.get("NWRespCode").getAsString();
                if(NWRespCode.equals("1")){
                    data.addProperty("NWRespCode","0000");
                    data.addProperty("Record",1);
                    LogUtil.e(data.toString());
                    return data;
                }else  if(NWRespCode.equals("0")){
                    data.addProperty("NWRespCode","0000");
                    data.addProperty("Record",0);
                    LogUtil.e(data.toString());
                    return data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private Request requestWrapper(Request oriDataRequest,String serviceType) throws IOException {
        String rawDataStr = getRequestDetail(oriDataRequest);
        // An empty body, as reported by getRequestDetail, leaves the request unchanged for every
        // service type.
        if(TextUtils.isEmpty(rawDataStr)) return oriDataRequest;
        // Only netApiCode and v10ApiCode bodies are rebuilt. Every other service type, including
        // unknown ones, is sent as it came.
        switch (serviceType){
            case "netApiCode":
            case "v10ApiCode":
                return rebuildNetApiCodeRequest(oriDataRequest);
            case "javaCheckHouse":
            case "javaHGJ":
            default:
                break;
        }

        return oriDataRequest;
    }

    private Request rebuildNetApiCodeRequest(Request oriDataRequest) {
        try{
            // The tag must be a Map holding "requestParam". A failed cast, a missing body or any
            // other exception is caught, and the original request is sent.
            if(oriDataRequest.tag() == null) return oriDataRequest;
            Map<String,Object> tagMap = (Map<String, Object>) oriDataRequest.tag();
            MediaType mediaType = oriDataRequest.body().contentType();
            Map rawDataMap = (Map) tagMap.get("requestParam");
            String rawData = mGson.toJson(rawDataMap);
            // With request2Array the parameters are wrapped in a list, so {"a":1} is sent as
            // [{"a":1}].
            if(!TextUtils.isEmpty(oriDataRequest.header("request2Array"))){
                List<Map> list = new ArrayList<>();
                list.add(rawDataMap);
                rawData =  mGson.toJson(list);
            }
            LogUtil.d("---->"+rawData);
            RequestBody newBody = RequestBody.create(mediaType,rawData);
            // post() sets the method to POST along with the new body, whatever the original method
            // was.
            return oriDataRequest.newBuilder().post(newBody).build();
        }catch (Exception e){
            e.printStackTrace();
        }
        return oriDataRequest;
    }
}
