/*
 * Yes/no enum pairing display text with an integer id; here NO carries 1 and YES carries 0.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * 是否
 */
public enum WOReasonType {

    NO("否", 1),
    YES("是", 0);

    public String typeName;
    public int typeId;

    WOReasonType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

}
