/*
 * Sign-in display states, each with label text and the integer Status stored in data;
 * getSignByStatus maps a stored integer back to its constant.
 */
package com.brirador.delegate.bean.work_order.type;

public enum WOSignStatus {
    SIGN_UNKNOWN("无需展示签到", 0),
    SIGN_IN("已签到", 1),
    SIGN_OUT("未签到 ", 2);


    public String statusName;
    public int Status;

    WOSignStatus(String statusName, int Status) {
        this.statusName = statusName;
        this.Status = Status;
    }

    /**
     * Returns null for any value other than 0, 1 or 2.
     */
    public static WOSignStatus getSignByStatus(int status) {

        WOSignStatus[] statusList = WOSignStatus.values();

        for (WOSignStatus signStatus : statusList) {
            if (signStatus.Status == status) {
                return signStatus;
            }
        }

        return null;
    }

}
