/*
 * Lists three invoice modes: electronic only, general only, or both. Their numeric values are 0, 1
 * and 2, returned by getValue.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public enum  ElectronicInvoiceMode {

    //仅有电子发票
    ONLY_ELECTRONIC(0),

    //仅有普通发票
    ONLY_GENERAL(1),

    //两种都支持
    ALL(2);

    private final int value;

    ElectronicInvoiceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
