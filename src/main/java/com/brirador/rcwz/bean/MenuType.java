/*
 * Maps fixed menu ID strings to icon names for the material and asset screens. Each constant
 * stores an ID and an icon, and the two static lookups scan values() in declaration order and
 * compare IDs by exact string equality.
 */
package com.brirador.rcwz.bean;

/**
 * @Title: MenuType
 * @Package com.brirador.rcwz.bean
 */
public enum MenuType
{
    /**
     * The constructor takes the ID first and the icon second; some icons repeat, so an icon does
     * not identify a single constant.
     */
    MENU_PUT_OUT               ("30502017" , "wz_ic_putin"),
    MENU_START_PUT_OUT         ("30502018" , "wz_ic_putin"),
    MENU_MATERIAL_RECEIVE      ("30502023" , "wz_ic_receive"),
    MENU_MATERIAL_OUTBOUND     ("30502025" , "wz_ic_putout"),
    MENU_ASSETS_APPLY          ("30505214" , "wz_ic_apply"),
    MENU_ASSETS_APPLY_CHECK    ("3050521401" , "wz_ic_audit"),
    MENU_TOOLS_APPLY           ("3050521402" , "wz_ic_tools_borrow"),
    MENU_ASSETS_RECORD         ("30505210" , "wz_ic_asset_files"),
    MENU_ASSETS_CHECK          ("30505245" , "wz_ic_asset_inventory"),
    MENU_EMERGENCY_OUTBOUND    ("3050202501" , "wz_ic_emergency_outbound"),
    MENU_MATERIAL_CHECK_PLAN   ("30502066" , "wz_ic_material_inventory"),
    MENU_RECEIVE_MATERIAL      ("3050202502" , "wz_ic_work_order_receive"),
    MENU_BENEFIT_MATERIAL_RECEIVE   ("30502102" , "wz_ic_receive"),
    MENU_BENEFIT_MATERIAL_OUTBOUND   ("30502103" , "wz_ic_putout");

    private String menuIcon;
    private String menuId;

    MenuType(String menuId,String menuIcon)
    {
        this.menuIcon = menuIcon;
        this.menuId = menuId;
    }

    public String getMenuId()
    {
        return menuId;
    }

    public String getMenuIcon()
    {
        return menuIcon;
    }

    /**
     * Reads MenuBean.MenuID and returns that entry's icon; a null bean, a null or empty ID, or an
     * ID with no match all give "".
     */
    public static String getMenuIconByMenu(MenuBean menuId)
    {
        if(menuId == null || menuId.MenuID==null|| menuId.MenuID.isEmpty())
            return "";

        // A match must be the whole string: "30505214" finds MENU_ASSETS_APPLY, while the longer
        // "3050521401" finds MENU_ASSETS_APPLY_CHECK.
        for (MenuType menu:values()) {
            if(menu.menuId.equals(menuId.MenuID))
            {
                return menu.menuIcon;
            }
        }
        return "";
    }


    /**
     * Gives null, not "", when the ID is null, empty or unknown, so callers must check the result
     * before using it.
     */
    public static MenuType parseMenuType(String menuId)
    {
        if(menuId == null || menuId.isEmpty())
            return null;

        for (MenuType menu:values()) {
            if(menu.menuId.equals(menuId))
            {
                return menu;
            }
        }
        return null;
    }
}
