/*
 * Builds request maps for the document notice list and for marking every notice read, setting
 * APICode before taking the base map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 公文公告：列表（应答 Record[0].RecordList）、全部已读
 */
public class BMatterDoc extends BBase {

    //2530.公文公告列表
    public HashMap<String, String> getDoc(String keyWord, int pageSize, int pageIndex, int isRead, int kindId) {
        APICode = "2530";
        HashMap<String, String> map = super.getReqData();
        // keyWord is stored as passed, null included, while the four ints go as decimal text.
        map.put("KeyWord", keyWord);
        map.put("PageSize", pageSize + "");
        map.put("PageIndex", pageIndex + "");
        map.put("IsRead", isRead + "");
        map.put("KindID", kindId + "");
        return map;
    }

    //2541.公文公告全部已读
    public HashMap<String, String> setDocAllReaded() {
        APICode = "2541";
        return super.getReqData();
    }
}
