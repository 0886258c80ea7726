/*
 * Yes/no choice pairing display text with an integer id; UNKNOWN (-1) means nothing is selected
 * yet.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * 是否
 */
public enum WOCheckType {

    UNKNOWN("未选择", -1),
    NO("否", 0),
    YES("是", 1);

    public String typeName;
    public int typeId;

    WOCheckType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

}
