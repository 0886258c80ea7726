/*
 * Stock-take status tabs; enum constants are process-wide singletons, so each count set here is
 * shared by every page that reads it.
 */
package com.brirador.rcwz.bean;

/**
 * 盘点状态页签，count 为该页签的条数
 */
public enum AsstsInventoryStatus {
    NOT_INVENTORY("待盘点"),
    INVENTORIED("已盘点");

    public final String mName;
    private int count;

    AsstsInventoryStatus(String name) {
        mName = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
