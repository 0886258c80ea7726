/*
 * Data record for one badge count row: record type, unread count and waiting-recheck count.
 */
package com.brirador.wygljava.sdk.bean;

/**
 * 菜单角标统计，RecordType 区分验房阶段（91/92/93）
 */
public class MenuCountBean {
    public String RecordType;
    public int UnReadCount;
    public int waitRecheckCount;
}
