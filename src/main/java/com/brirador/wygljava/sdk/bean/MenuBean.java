/*
 * Plain data record for one SDK menu entry: ID, name, URL, check-house stage name and two badge
 * counts.
 */
package com.brirador.wygljava.sdk.bean;

/**
 * SDK 菜单项
 */
public class MenuBean {
    public String MenuID;
    public String MenuName;
    public String URL;
    /**
     * 验房菜单的阶段名（本地按 MenuID 归组时填入）
     */
    public String CheckHouseStageName;
    public int IconCount;
    public int IconMendBadgeCount;
}
