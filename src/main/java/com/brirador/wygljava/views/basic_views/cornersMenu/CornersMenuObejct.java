/*
 * One corner-menu entry: a display title, a numeric title id and whether it is selected.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

/**
 * 角标菜单的一项
 */
public class CornersMenuObejct {
    public String title;
    public int titleId;
    public boolean isSelect;

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }
}
