/*
 * Reviewer entry with a user ID, a display name and an account string.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

/**
 * 单据审核人（6000112）
 */
public class BillVerityListBean {
    public long UserID;
    public String UserName;
    public String Account;
}
