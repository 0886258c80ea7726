/*
 * One customer visit record: room, customer, survey status and place, and who handled it when. All
 * fields are public strings apart from the numeric id.
 */
package com.brirador.delegate.bean.house_visit;

/**
 * 客户回访记录（6803 列表，6802 发起回访）
 */
public class HouseVisitBean {
    public int SurveyObjectID;
    public String HouseName;
    public String SurveyStatus;
    public String CustomerName;
    public String CustomerType;
    public String MobilePhone;
    public String SurveyLocation;
    public String OpName;
    public String OpDate;
}
