/*
 * Builds the request map for API 6908 by adding the user ID, as a string, to the base request
 * data.
 */
package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 承接查验BizBean
 */
public class UndertakeInspectionBean extends BBase {

    //获取承接查验统计
    public HashMap<String, String> getUndertakeInspectionCount(int userId) {
        // The code is set on this bean before the base map is built from it.
        this.APICode = "6908";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("UserID", "" + userId);
        return reqData;
    }
}
