/*
 * Requests the upgrade notice under API code 100000, sending the caller's SQL text as the SQL
 * parameter; the reply's record fills estimateUPDate and RemindMessage.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 系统升级通知：estimateUPDate 预计升级时间，RemindMessage 提示内容
 */
public class B_GetUpdateInfo extends BBase {
    public String estimateUPDate;
    public String RemindMessage;

    public HashMap<String, String> getUpdateInfo(String sql) {
        APICode = "100000";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("SQL", sql);
        return reqData;
    }
}
