/*
 * Pairs an int event code from the TYPE_ constants with an optional payload of generic type T. The
 * one-argument constructor leaves mValue null, so a consumer must check for a missing payload
 * before using it.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * Being Serializable does not cover the payload: serializing an instance whose mValue is not
 * serializable throws NotSerializableException.
 */
public class EventBean<T> implements Serializable {

    public final static int TYPE_SELECT_PRECINCT = 1;//选择小区
    public final static int TYPE_PAGE_SEARCH_2_FRAGMENT = 2;//找房查看fragment 切换至other fragment
    public final static int TYPE_PAGE_FRAGMENT_2_SEARCH = 3;//找房查看fragment 切换至other fragment
    public final static int TYPE_WORK_ORDER_READ_ONLY = 4;//工单处理页面 进入操作
    public final static int TYPE_WORK_ORDER_SELECT_ORDER_PARAM = 5;//工单选择参数页面 选择参数操作
    public final static int TYPE_MENU_7710E = 6;//7710E 右侧菜单点击操作
    public final static int TYPE_CREATE_ORDER = 7;//7710E 创建工单-登录成功
    public final static int TYPE_CLEAR_EQUIP_INFO_IN_ORDER = 8;//工单处理 清除器具信息

    public int mType;
    public T mValue;

    public EventBean(int type) {
        this.mType = type;
    }

    public EventBean(int type, T value) {
        this.mType = type;
        this.mValue = value;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "mType=" + mType +
                ", mValue=" + mValue +
                '}';
    }
}
