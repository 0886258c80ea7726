/*
 * Holds one meeting as string fields exposed through getters only; being Serializable, it can be
 * placed whole into a Bundle or Intent extra.
 */
package com.brirador.wygljava.mvpmodule.bean;

import java.io.Serializable;

/**
 * 会议（列表与详情共用）
 */
public class ConferenceListBean implements Serializable {
    /**
     * Every field, including times and room numbers, is a String, so callers must format or parse
     * values themselves and must allow for null.
     */
    private String topic;
    private String chargeUserName;
    private String videoRoomNumber;
    private String videoRoomPassword;
    private String createTime;
    private String meetingTimeStr;
    private String startTimeStr;
    private String endTimeStr;
    private String signInTime;
    /**
     * 0:未签到，1：签到，2:请假
     */
    private String receipt;

    public String getTopic() {
        return topic;
    }

    public String getChargeUserName() {
        return chargeUserName;
    }

    public String getVideoRoomNumber() {
        return videoRoomNumber;
    }

    public String getVideoRoomPassword() {
        return videoRoomPassword;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMeetingTimeStr() {
        return meetingTimeStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getSignInTime() {
        return signInTime;
    }

    /**
     * The receipt code is a String, so it must be compared as "0", "1" or "2" and not as an int.
     */
    public String getReceipt() {
        return receipt;
    }
}
