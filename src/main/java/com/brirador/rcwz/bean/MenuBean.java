/*
 * Serializable menu entry with its id and name; WZHelper.convertMenuId resolves its icon.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 物资管理菜单
 */
public class MenuBean implements Serializable {
    public String MenuID;
    public String MenuName;
}
