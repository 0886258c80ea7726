/*
 * Base for the request builders: subclasses set APICode and add their own keys to the map returned
 * by getReqData.
 */
package com.brirador.wygljava.agent.data.bean;

import android.text.TextUtils;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 接口实体基类：APICode 为请求码；getReqData 给出每个请求都带的基础参数，子类在其上加入本接口的参数
 */
public class BBase {
    public String APICode;

    /**
     * 创建时的当前项目
     */
    public int PrecinctID;

    /**
     * The project is captured when the bean is built, so a bean created before the user switches
     * project still sends the earlier PrecinctID.
     */
    public BBase() {
        PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
    }

    /**
     * Each call returns a new map, so callers may add or overwrite keys freely; ArrearsAbout, for
     * instance, replaces PrecinctID and UserID.
     */
    public HashMap<String, String> getReqData() {
        HashMap<String, String> reqData = new HashMap<>();
        reqData.put("Account", LocalStoreSingleton.getInstance().getUserAccount());
        reqData.put("UserID", Integer.toString(LocalStoreSingleton.getInstance().getUserId()));
        reqData.put("PrecinctID", Integer.toString(PrecinctID));
        String location = LocalStoreSingleton.getInstance().getLocation();
        // An empty or null location is sent as "0,0" so LngLat is always present.
        reqData.put("LngLat", TextUtils.isEmpty(location) ? "0,0" : location);
        reqData.put("OS", "Android");
        return reqData;
    }
}
