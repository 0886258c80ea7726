/*
 * Builds request maps for the message center: list, mark one read, mark all read, push switch and
 * unread count. Each sets APICode, takes the base map and adds its entries as text.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 消息中心：列表、已读、全部已读、推送开关、未读数
 */
public class BMessageCenter extends BBase {

    //48.消息列表；sortType 为排序方式，businessKind 为业务类别（逗号分隔，空为全部）
    public HashMap<String, String> getMessageList(int pageSize, int pageIndex, int sortType, String businessKind) {
        APICode = "48";
        HashMap<String, String> map = super.getReqData();
        map.put("PageSize", pageSize + "");
        map.put("PageIndex", pageIndex + "");
        map.put("SortType", sortType + "");
        map.put("BusinessKind", businessKind == null ? "" : businessKind);
        return map;
    }

    //48.消息列表，isRead 0：未读，1：已读
    public HashMap<String, String> getMessageList(int pageSize, int pageIndex, int sortType, int isRead, String businessKind) {
        // Delegates to the four-argument builder, which sets API code 48 and the shared filters,
        // then adds IsRead on top; a null businessKind still becomes an empty string.
        HashMap<String, String> map = getMessageList(pageSize, pageIndex, sortType, businessKind);
        map.put("IsRead", isRead + "");
        return map;
    }

    //49.消息设为已读
    public HashMap<String, String> setMessageReaded(Context context, long id) {
        APICode = "49";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", id + "");
        return map;
    }

    //9905.消息全部已读
    public HashMap<String, String> setMessageAllReaded() {
        APICode = "9905";
        return super.getReqData();
    }

    //50.消息推送开关
    public HashMap<String, String> setIsPushNotify(boolean isPushNotify) {
        APICode = "50";
        HashMap<String, String> map = super.getReqData();
        // The boolean goes as "1" for true and "0" for false.
        map.put("IsPushNotify", isPushNotify ? "1" : "0");
        return map;
    }

    //51.未读消息数
    public HashMap<String, String> setMessageUnReadedCount() {
        APICode = "51";
        return super.getReqData();
    }
}
