/*
 * Holds one news item and builds the paged news-query request for API code 2504.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

public class BMatterNewsQueryList extends BBase {
    public Integer ID;
    public String Title;
    public Integer Hits = 0;
    public String Summary;
    public String Content;
    public long PicFileID;
    public String CreateUserName;
    public String CreateDateTime;
    public String CreateDateTimeDisplayStr;
    public String URL;
    public Integer IsRead;
    public Integer TopPoint = 0;

    /**
     * Integer arguments are appended with + "", so a null one is sent as the text "null". Only
     * Keyword is left out of the map when it is null.
     */
    public HashMap<String, String> getReqData(Integer CurrentPage, Integer PageSize, String Keyword, Integer QueryFlag){
        APICode = "2504";
        HashMap<String, String> map = super.getReqData();
        map.put("CurrentPage", CurrentPage + "");
        map.put("PageSize", PageSize + "");
        map.put("QueryFlag", QueryFlag + "");
        if(Keyword != null)
            map.put("Keyword", Keyword);
        return map;
    }
}
