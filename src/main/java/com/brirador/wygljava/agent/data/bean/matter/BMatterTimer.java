/*
 * Builds request maps for the work reminder list, for marking one reminder read and for marking
 * all read, each setting APICode before taking the base map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 工作提醒：列表（应答 Record[0].RecordList）、单条已读、全部已读
 */
public class BMatterTimer extends BBase {

    //2514.工作提醒列表
    public HashMap<String, String> getTimer(String keyWord, int pageSize, int pageIndex, int isRead) {
        APICode = "2514";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        map.put("PageSize", pageSize + "");
        map.put("PageIndex", pageIndex + "");
        map.put("IsRead", isRead + "");
        return map;
    }

    //2516.工作提醒设为已读
    public HashMap<String, String> setTimerRead(long id) {
        APICode = "2516";
        HashMap<String, String> map = super.getReqData();
        // The reminder's long ID goes as decimal text, so 42 is sent as "42".
        map.put("ID", id + "");
        return map;
    }

    //2540.工作提醒全部已读
    public HashMap<String, String> setTimerAllReaded() {
        APICode = "2540";
        return super.getReqData();
    }
}
