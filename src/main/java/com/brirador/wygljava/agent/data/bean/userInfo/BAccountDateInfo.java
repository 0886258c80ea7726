/*
 * Sends the 9008 usage-date report; the override stamps APICode, so any no-argument getReqData
 * call on this type builds that request.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 记录当前用户本次使用的日期（打开"我的"时上报）
 */
public class BAccountDateInfo extends BBase {

    //9008.上报使用日期
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "9008";
        return super.getReqData();
    }
}
