/*
 * Requests the splash-page picture for a page type under API code 2544; the reply's record fills
 * PID, FileID and the StartDate/EndDate display window.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 启动页图片：在 StartDate 至 EndDate 期间显示图片 PID（FileID 为 -1 表示没有图片）
 */
public class B_StartHomePageInfo extends BBase {
    public long PID;
    public long FileID;
    public String StartDate;
    public String EndDate;

    public HashMap<String, String> getPageInfo(int pageType) {
        APICode = "2544";
        HashMap<String, String> reqData = super.getReqData();
        // pageType goes out as its decimal string, e.g. 1 becomes "1".
        reqData.put("PageType", pageType + "");
        return reqData;
    }
}
