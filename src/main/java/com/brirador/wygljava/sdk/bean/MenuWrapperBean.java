/*
 * Wrapper whose single field holds the menu list returned by the menu call.
 */
package com.brirador.wygljava.sdk.bean;

import java.util.List;

/**
 * 菜单接口的返回包装
 */
public class MenuWrapperBean {
    public List<MenuBean> Menus;
}
