/*
 * Builds the requests that list tag-setting points and that mark points as written. The caller
 * passes the API code, so one method serves each list code and the other each write code. Both
 * methods set APICode before taking the base map from super.getReqData().
 */
package com.brirador.wygljava.agent.data.bean.my;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 标签设置：车位/设备/巡更点列表（650101/650103/650105）与写入标签（650102/650104/650106）
 */
public class BRFIDSettingAbout extends BBase {

    /**
     * 获取点位列表
     * @param IsRelated -1 全部 0 未写入 1 已写入
     */
    public HashMap<String, String> getReqDataList(String KeyWord, int PageIndex, int PageSize, int IsRelated, String apiCode) {
        this.APICode = apiCode;
        HashMap<String, String> data = super.getReqData();
        // A null keyword becomes "". The paging and IsRelated integers go as text through
        // String.valueOf.
        data.put("KeyWord", KeyWord == null ? "" : KeyWord);
        data.put("PageIndex", String.valueOf(PageIndex));
        data.put("PageSize", String.valueOf(PageSize));
        data.put("IsRelated", String.valueOf(IsRelated));
        // PrecinctID is read from LocalStoreSingleton each time this runs, so the list follows
        // whatever value the store holds at that moment.
        data.put("PrecinctID", String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()));
        return data;
    }

    /**
     * 标记已写入标签，逗号拼接IDS
     */
    public HashMap<String, String> getUpdataIDs(String IDs, String apiCode) {
        this.APICode = apiCode;
        HashMap<String, String> data = super.getReqData();
        data.put("IDs", IDs);
        return data;
    }
}
