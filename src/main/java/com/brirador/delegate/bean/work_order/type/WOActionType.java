/*
 * Lists the work order actions, each pairing a Chinese label with a lowercase code. getActionByEn
 * maps a code, such as one from WOActionBean.getActionNameEn, back to its constant.
 */
package com.brirador.delegate.bean.work_order.type;

import android.text.TextUtils;

public enum WOActionType {
    add("新增", "add"),
    assign("分派", "assign"),
    accept("接单", "accept"),
    accomplish("完成", "accomplish"),
    confirm("已解决", "confirm"),
    reject("驳回", "reject"),
    visit("回访", "visit"),
    delay("申请延期", "delay"),
    delayPass("申请延期通过", "delaypass"),
    delayReject("申请延期不通过", "delayreject"),
    close("强制关单", "close"),
    closePass("强制关单通过", "closepass"),
    closeReject("强制关单不通过", "closereject"),
    /**
     * The code differs from the constant name here and for invalid and associates, so lookups must
     * use "comment", not "followUp".
     */
    followUp("跟进", "comment"),
    transfer("转单", "transfer"),
    copy("抄送", "copy"),
    invalid("作废", "void"),
    associates("添加协作人", "cooperate"),
    report("上报", "report");

    public final String actionName;
    public final String actionNameEn;

    WOActionType(String actionName, String actionNameEn) {
        this.actionName = actionName;
        this.actionNameEn = actionNameEn;
    }

    /**
     * Lowercases the input before comparing, so "DelayPass" and "delaypass" both return delayPass.
     * Null, empty or unknown input returns null, and callers must check for it.
     */
    public static WOActionType getActionByEn(String actionNameEn){
        if (!TextUtils.isEmpty(actionNameEn)){
            for (WOActionType actionType : WOActionType.values()) {
                // All stored codes are lowercase, so the lowercased input is compared against them
                // directly.
                if(actionType.actionNameEn.equals(actionNameEn.toLowerCase())){
                    return actionType;
                }
            }
        }
        return null;
    }
}
