/*
 * Requisition tabs, each pairing a label with the status string sent in requests ("1", "2" or
 * "3"); count is mutable state on a shared enum constant, so every reader sees the last value set.
 */
package com.brirador.rcwz.bean;

/**
 * 申领单状态页签：mStatus 为请求的单据状态，count 为该页签的条数
 */
public enum MaterialStatus {
    NEED_TO_SUBMIT("待提交", "1"),
    NEED_TO_RECEIVE("待领用", "2"),
    RECEIVED("已领用", "3");

    public final String mName;
    public final String mStatus;
    private int count;

    MaterialStatus(String name, String status) {
        mName = name;
        mStatus = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
