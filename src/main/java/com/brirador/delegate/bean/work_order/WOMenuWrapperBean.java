package com.brirador.delegate.bean.work_order;

import java.io.Serializable;
import java.util.List;

/**
 * 我的菜单：待办菜单与功能菜单
 */
public class WOMenuWrapperBean implements Serializable {
    /**我的待办*/
    public List<WOMenuBean> myTodo;
    /**我的功能*/
    public List<WOMenuBean> myFunc;
}
