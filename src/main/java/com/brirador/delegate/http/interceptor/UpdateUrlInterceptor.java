/*
 * Chooses the target server and auth headers for each request from its serviceType header before
 * passing it down the chain. netApiCode and v10ApiCode take their full URL from the tag's
 * "requestServer" entry. javaCheckHouse and javaWorkOrder are moved onto the requestServer host
 * and given token headers from LocalManager, unless they are login requests. javaHGJ has its fixed
 * base prefix swapped according to the tag's appSetting63 value and gets a Bearer token. A request
 * with a missing or unknown serviceType proceeds unchanged.
 */
package com.brirador.delegate.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.core.http.interceptor.BaseInterceptor;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateUrlInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String serviceType = request.header("serviceType");
        if (serviceType == null || serviceType.isEmpty()) {
            Log.e("TAG", "服务器类型未标注");
            return chain.proceed(request);
        }
        if (serviceType.equals("netApiCode") || serviceType.equals("v10ApiCode")) {
            // If the tag is null, lacks requestServer, or holds a URL that HttpUrl.parse rejects,
            // the exception is caught and the request keeps its original URL.
            Map<String, Object> requestTag = (Map<String, Object>) request.tag();
            try{
                String requestServerUrl = (String) requestTag.get("requestServer");//netApi总是用requestServer指定请求服务器
                LogUtil.d("url = "+requestServerUrl);
                Request.Builder builder = request.newBuilder().url(HttpUrl.parse(requestServerUrl));
                request = builder.build();
            }catch (Exception e){
                e.printStackTrace();
                Log.d("TAG","构建请求服务器地址失败"+e.getMessage());
            }
        } else if (serviceType.equals("javaCheckHouse")) {
            Request.Builder builder = request.newBuilder();
            builder.url(getJavaCheckHouseServerUrl(request));
            // When serviceQuality is present, the stored quality token replaces the SSO token.
            if(TextUtils.isEmpty(request.header("ssoLogin"))){//非sso登录请求附加鉴权头部
                String token = LocalManager.getInstance().getSSOToken();
                if(!TextUtils.isEmpty(request.header("serviceQuality"))) token = LocalManager.getInstance().getQualityToken();
                // addHeader appends rather than replaces, so a header already on the request is
                // sent twice.
                builder.addHeader("appClientType", "mb").addHeader("appId", "YOUR_APP_ID")
                        .addHeader("Content-Type", "application/json").addHeader("token", token);
            }
            request = builder.build();
        } else if (serviceType.equals("javaWorkOrder")) {
            Request.Builder builder = request.newBuilder();
            builder.url(getWorkOrderServer(request));
            // A WOLogin request gets the client headers but neither the token header nor the token
            // cookie.
            String secWOLogin = request.header("WOLogin");
            if(TextUtils.isEmpty(request.header("ssoLogin"))){//非sso登录请求附加鉴权头部
                String token = LocalManager.getInstance().getWOToken();
                if(!TextUtils.isEmpty(request.header("serviceQuality"))) token = LocalManager.getInstance().getQualityToken();
                builder.addHeader("appClientType", "mb").addHeader("appId", "YOUR_APP_ID");
                //排除登录请求
                if(TextUtils.isEmpty(secWOLogin))builder.addHeader("token", token).addHeader("cookie", "token=" + token);
            }
            request = builder.build();
        } else if (serviceType.equals("javaHGJ")) {
            Map<String, Object> requestTag = (Map<String, Object>) request.tag();
            Request.Builder builder = request.newBuilder();
            String oriUrl = request.url().toString();
            Integer is63Integer = (Integer) requestTag.get("appSetting63");//处理HGJ系统参数63启用情况
            String newUrl;
            // The replace changes only URLs that start with the fixed base prefix; any other URL
            // passes through as it is.
            if (is63Integer != null && is63Integer == 1) {//63启用走正式地址，否则走开发地址
                newUrl = oriUrl.replace("http://192.168.1.20/", "https://open.service.example/");
            } else {
                newUrl = oriUrl.replace("http://192.168.1.20/", "http://opendev.service.example/");
            }
            builder.url(newUrl);
            String HGjLogin = request.header("HGJLogin");
            // HGJLogin requests are sent without an Authorization header, since the token comes
            // from their own reply.
            if (TextUtils.isEmpty(HGjLogin))
                builder.addHeader("Authorization", "Bearer " + LocalManager.getInstance().getHGJToken());
            request = builder.build();
        }
        return chain.proceed(request);
    }

    private String getWorkOrderServer(Request request){
        String url = null;
        // When the tag is some object other than the request itself and no V10 URL is stored, the
        // requestServer host is used. Otherwise the fixed base prefix is swapped for
        // ApplicationHelper.getServerUrl().
        if(request.tag() != request && TextUtils.isEmpty(LocalManager.getInstance().getWOV10Url())){
            url = getJavaCheckHouseServerUrl(request);
        }else {
            url = request.url().toString().replace("http://192.168.1.20/", ApplicationHelper.getServerUrl() );
        }
        return url;
    }
    //以requestServer的协议、主机和端口重建请求地址
    private String getJavaCheckHouseServerUrl(Request request) {
        Map<String, Object> requestTag = (Map<String, Object>) request.tag();
        String url = (String) requestTag.get("requestServer");
        String oriUrl= request.url().toString();
            HttpUrl httpUrl = HttpUrl.parse(url);
            StringBuffer stringBuffer = new StringBuffer("");
            stringBuffer.append(httpUrl.scheme())
                    .append("://")
                    .append(httpUrl.host());
            int port = httpUrl.port();
            // Ports 80 and 443 are left out of the URL, and any other port is written explicitly.
            if(port != 80 && port != 443){
                stringBuffer.append(":").append(port);
            }
        return stringBuffer.append("/").append(oriUrl.replace("http://192.168.1.20/","")).toString();
    }
}
