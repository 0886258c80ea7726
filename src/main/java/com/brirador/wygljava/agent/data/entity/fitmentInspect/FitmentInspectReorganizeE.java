/*
 * A serializable renovation rectification order for follow-up: house, item, checker, request,
 * deadline, completion date and follow status as an int code.
 */
package com.brirador.wygljava.agent.data.entity.fitmentInspect;

import java.io.Serializable;

/**
 * 装修整改单
 */
public class FitmentInspectReorganizeE implements Serializable {
    public long ID;
    public String HouseName;
    public String ItemContent;
    public String CheckByName;
    //整改期限
    public String ReworkLimit;
    //整改完成日期
    public String ReworkDate;
    public int FollowStatus;
    public String ReworkRequest;
}
