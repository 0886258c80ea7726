/*
 * Builds the 252016 request for responsible units filtered by company name; the two public fields
 * hold each parsed record.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 责任单位（252016），记录也解析为本类
 */
public class ResponseUnitBean extends BBase implements Serializable {
    public long PurveyCompanyID;
    public String PurveyCompanyName;

    /**
     * 获取责任单位列表
     */
    public HashMap<String, String> getResponseUnitList(String PurveyCompanyName) {
        APICode = "252016";
        HashMap<String, String> q = super.getReqData();
        // The name filter is put unchanged, so a null name stays a null map value.
        q.put("PurveyCompanyName", PurveyCompanyName);
        return q;
    }
}
