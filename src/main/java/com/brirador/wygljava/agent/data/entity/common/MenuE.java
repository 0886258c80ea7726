/*
 * Holds one menu entry: its ID, display name, web address and icon address, with an empty
 * constructor, one that sets all four fields, and a toString that prints all four.
 */
package com.brirador.wygljava.agent.data.entity.common;

public class MenuE {
    public String MenuID;
    public String MenuName;
    public String WebURL;
    public String iconUrl;


    public MenuE() {
    }

    public MenuE(String menuID, String menuName, String webURL, String iconUrl) {
        MenuID = menuID;
        MenuName = menuName;
        WebURL = webURL;
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "MenuE{" +
                "MenuID='" + MenuID + '\'' +
                ", MenuName='" + MenuName + '\'' +
                ", WebURL='" + WebURL + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
