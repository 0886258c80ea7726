/*
 * Builds the 9904 request with the base parameters plus ParamTypeID, setting APICode on this bean
 * as a side effect.
 */
package com.brirador.wygljava.agent.data.bean;

import java.util.HashMap;

/**
 * 读取系统参数（9904）：回复中每条带 ParamValueID / ParamValue
 */
public class CheckParamBean extends BBase {

    public HashMap<String, String> getServiceParamType(String ParamTypeID) {
        APICode = "9904";
        HashMap<String, String> q = super.getReqData();
        q.put("ParamTypeID", ParamTypeID);
        return q;
    }
}
