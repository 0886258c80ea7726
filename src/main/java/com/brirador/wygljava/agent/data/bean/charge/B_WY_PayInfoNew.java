/*
 * Holds the settings for an online property payment page and turns them into a signed page
 * address. getPayUrlConfig prepares the 8071 request parameters for an owner. getPayUrl takes a
 * bean whose fields hold the page Url, MD5Key and customer data, packs them with the current user
 * ID into a RequestBody, and serializes it with fastjson. It then appends the JSON and its MD5
 * signature to Url as query parameters.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;

public class B_WY_PayInfoNew extends BBase {
    public String ServerAddress;
    public String Url;
    public String MD5Key;

    public long CustomerID;
    public String CustomerName;
    public long HouseID;
    public String HouseName;
    public long ChargeBundleID;

    public String NWPartner;
    public String PrecinctShortName;

    public HashMap<String, String> getPayUrlConfig(long ownerId) {
        APICode = "8071";
        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("OwnerID", "" + ownerId);
        return dataMap;
    }




    /**
     * Reads only from payInfo, not from this instance. Returns null when payInfo is null or its
     * Url is null or empty.
     */
    public String getPayUrl(B_WY_PayInfoNew payInfo) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.Url))
            return null;

        RequestBody requestBody = new RequestBody();
        requestBody.Head.NWVersion = 1;
        requestBody.Head.NWCode = "TZD";
        requestBody.Head.NWGUID = "201109090001";
        requestBody.Head.NWPartner = payInfo.NWPartner;
        requestBody.Data.PrecinctShortName = payInfo.PrecinctShortName;
        requestBody.Data.CustomerID = payInfo.CustomerID;
        requestBody.Data.CustomerName = payInfo.CustomerName;
        requestBody.Data.HouseID = payInfo.HouseID;
        requestBody.Data.HouseName = payInfo.HouseName;
        requestBody.Data.ChargeBundleID = payInfo.ChargeBundleID;
        requestBody.Data.UserID = LocalStoreSingleton.getInstance().getUserId();

        String json = JSON.toJSONString(requestBody);

        // The signature is the MD5 of the JSON text followed directly by MD5Key, computed before
        // URL encoding. getBytes and the one-argument URLEncoder.encode both use the platform
        // default charset.
        String Sign = Utils.getMD5((json + payInfo.MD5Key).getBytes());

        // Only the JSON is URL-encoded, and "?" is appended directly after Url as given. The Sign
        // value is added without encoding.
        String webViewUrl = payInfo.Url + "?Request=" + URLEncoder.encode(json) + "&Sign=" + Sign;
        Log.d("B_WY_PayInfo", "物业缴费url===" + webViewUrl);
        return webViewUrl;
    }

    /**
     * The public fields Head and Data become the top-level JSON keys. Both parts are created up
     * front, so getPayUrl can fill them without null checks.
     */
    public static class RequestBody {
        public RequestBody.Head Head = new RequestBody.Head();
        public RequestBody.Data Data = new RequestBody.Data();

        public static class Head {
            public int NWVersion;
            public String NWCode;
            public String NWGUID;
            public String NWPartner;
        }

        public static class Data {
            public long UserID;
            public String PrecinctShortName;
            public long CustomerID;
            public String CustomerName;
            public long HouseID;
            public String HouseName;
            public long ChargeBundleID;
        }
    }
}
