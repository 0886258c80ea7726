/*
 * A row of the local history table. It is grouped by type, identified by recordKey and ordered by
 * time. The payload is stored as JSON text, so any object can be saved and later read back as a
 * chosen class through getValue.
 */
package com.brirador.delegate.bean;

import com.alibaba.fastjson.JSON;

/**
 * 本地历史记录（DaoSupport 的表）：类别、关键字、json值、时间
 */
public class HistoryRecordBean {
    /** 通讯录常用人员（类别2），最近使用的在前 */
    public static final String SQL_SELECT_ADDRESS_BOOK_COMMON_USE_USER =
            "select * from HistoryRecordBean where type = 2 order by time desc";
    /** 删除某个常用人员，%s 为已转义的用户名 */
    public static final String SQL_DELETE_ADDRESS_BOOK_COMMON_USE_USER_BY_USERNAME =
            "delete from HistoryRecordBean where type = 2 and recordKey = '%s'";

    public int type;
    public String recordKey;
    public String value;
    public long time;

    public HistoryRecordBean() {
    }

    /**
     * The value is serialized to JSON right away and time is stamped with the current moment,
     * which is the order the common-user query sorts by.
     */
    public HistoryRecordBean(int type, String recordKey, Object value) {
        this.type = type;
        this.recordKey = recordKey;
        this.value = JSON.toJSONString(value);
        this.time = System.currentTimeMillis();
    }

    public <T> T getValue(Class<T> clazz) {
        return JSON.parseObject(value, clazz);
    }
}
