/*
 * Serializable follow-up record with plain public fields. Times are strings and user and company
 * IDs are longs. Nothing is validated or defaulted beyond Java's zero and null.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 工单跟进记录（602020）
 */
public class ServiceFollowE implements Serializable {
    public long ID;
    public long BusinessID;
    public int FollowType;
    public String FollowTime;
    public long FollowUserID;
    public String FollowUserName;
    public long PurveyCompanyID;
    public String TreatmentLink;
    public String LinkCustomerName;
    public String LinkPhone;
    public String FinishiTime;
    public String ProcessInfo;
}
