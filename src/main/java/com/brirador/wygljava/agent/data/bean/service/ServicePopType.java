/*
 * Fixed set of service flow kinds, each pairing a display name with a drawable icon resource;
 * tempStorage names the temporary storage list.
 */
package com.brirador.wygljava.agent.data.bean.service;

import android.support.annotation.DrawableRes;

import com.brirador.wygljava.R;

public enum  ServicePopType {
    /**
     * 报修
     */
    repair("报修", R.drawable.service_flowstyle_w),
    /**
     * 投诉
     */
    complain("投诉", R.drawable.service_flowstyle_8),
    /**
     * 咨询
     */
    advisory("咨询", R.drawable.service_flowstyle_k),
    /**
     * 服务
     */
    service("服务", R.drawable.service_flowstyle_j),
    tempStorage("暂存列表", R.drawable.service_flowstyle_z);
    /**
     * 流程名称
     */
    public String name;
    /**
     * 图标
     */
    @DrawableRes
    public int icon;
    /**
     * Fields are public and non-final, so callers can change a constant's name or icon at runtime.
     */
    ServicePopType(String name, @DrawableRes int icon){
        this.name = name;
        this.icon = icon;
    }
}
