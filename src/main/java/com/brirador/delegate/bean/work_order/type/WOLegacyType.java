/*
 * Two-value yes/no enum pairing display text with an integer id, 0 for NO and 1 for YES.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * 是否是问题
 */
public enum WOLegacyType {

    NO("否", 0),
    YES("是", 1);

    public String typeName;
    public int typeId;

    WOLegacyType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

}
