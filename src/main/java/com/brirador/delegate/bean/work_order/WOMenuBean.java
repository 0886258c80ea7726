/*
 * One work-order menu entry, a code with a display name.
 */
package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 工单菜单项
 */
public class WOMenuBean implements Serializable {
    /**菜单项编码*/
    public String code;
    /**菜单项名字*/
    public String name;

    /**
     * The only constructor sets both fields, so the class has no no-argument constructor.
     */
    public WOMenuBean(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
