/*
 * Enumerates the invoice title selection modes, each carrying a fixed integer code from 35 to 37
 * that getMode returns.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public enum InvoiceTitleMode {

    /**
     * 默认值, 发票抬头管理默认的选项
     */
    DEFAULT(35),
    /**
     * 已选择发票抬头(选择发票后不可编辑发票信息)
     */
    SELECT_INFO_NON_EDITABLE(36),
    /**
     * 已选择发票抬头(选择发票后可编辑发票信息)
     */
    SELECT_INFO_EDITABLE(37);

    private final int mode;

    InvoiceTitleMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
