package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 工单模板样式（工单类型）
 */
public class WOStyleBean implements Serializable {
    /**类型id*/
    public int styleId;
    /**类型名*/
    public String styleName;
}
