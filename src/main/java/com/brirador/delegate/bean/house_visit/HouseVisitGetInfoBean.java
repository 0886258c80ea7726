/*
 * The plan id, customer and house status used before a visit is started.
 */
package com.brirador.delegate.bean.house_visit;

/**
 * 回访内容预览（6801）：房屋当前的回访计划与客户
 */
public class HouseVisitGetInfoBean {
    public int SurveyPlanID;
    public String CustomerName;
    public int CustomerType;
    public String MobilePhone;
    public int HouseStatus;
}
