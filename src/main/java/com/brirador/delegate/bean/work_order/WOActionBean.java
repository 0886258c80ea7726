/*
 * Holds one action button of a work order and picks the code string that names it. The English
 * name is used when it is set and not "default", otherwise approveFlag, otherwise an empty string.
 * The lowercase form is what WOActionType.getActionByEn compares against.
 */
package com.brirador.delegate.bean.work_order;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 操作按钮实体类
 */
public class WOActionBean implements Serializable {
    /**操作名*/
    public String actionName;
    /**操作的英文名*/
    public String actionNameEn;
    public String approveFlag;
    /**操作的id*/
    public long id;

    /**
     * "default" counts as missing. Example: actionNameEn "default" and approveFlag "pass" give
     * "pass". The result is never null.
     */
    public String getActionNameEn() {
        //直接返回操作的英文名
        if (!TextUtils.isEmpty(actionNameEn) && !actionNameEn.equals("default"))
            return actionNameEn;

        //如果没有英文名，则返回approveFlag
        if(!TextUtils.isEmpty(approveFlag))
            return approveFlag;
        else
            return "";
    }

    /**
     * getActionNameEn never returns null, so toLowerCase cannot throw here.
     */
    public String getActionNameEnLower(){
        return getActionNameEn().toLowerCase();
    }

    @Override
    public String toString() {
        return "WOActionBean{" +
                "actionName='" + actionName + '\'' +
                ", actionNameEn='" + actionNameEn + '\'' +
                ", approveFlag='" + approveFlag + '\'' +
                ", id=" + id +
                '}';
    }
}
