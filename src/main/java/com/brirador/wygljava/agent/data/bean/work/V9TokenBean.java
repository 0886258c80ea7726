/*
 * Builds the request for an OA token for one user; getToken sets the API code itself before adding
 * the user ID to the base map.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * OA 页面的令牌（SYS_getToken，记录中的 token）
 */
public class V9TokenBean extends BBase {

    //SYS_getToken.获取OA令牌
    public HashMap<String, String> getToken(int userId) {
        APICode = "SYS_getToken";
        HashMap<String, String> map = super.getReqData();
        map.put("UserID", userId + "");
        return map;
    }
}
