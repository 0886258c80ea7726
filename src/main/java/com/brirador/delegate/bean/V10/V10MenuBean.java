/*
 * Models a nestable menu entry: FatherMenuID names the parent and childMenus lists the children.
 */
package com.brirador.delegate.bean.V10;

import java.util.List;

/**
 * 描述： v10 menuBean
 **/
public class V10MenuBean {

    public String MenuName;
    public String IconIndex;
    public String MenuID;
    public String FatherMenuID;
    public String URL;
    /**
     * toString prints this list and so every descendant; a node reachable from its own children
     * would recurse until StackOverflowError.
     */
    public List<V10MenuBean> childMenus;

    @Override
    public String toString() {
        return "V10MenuBean{" +
                "MenuName='" + MenuName + '\'' +
                ", IconIndex='" + IconIndex + '\'' +
                ", MenuID='" + MenuID + '\'' +
                ", FatherMenuID='" + FatherMenuID + '\'' +
                ", URL='" + URL + '\'' +
                ", childMenus=" + childMenus +
                '}';
    }
}
