/*
 * Serializable holder for one custom list parameter of a work order. It has public fields and a
 * toString for logging.
 */
package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 工单自定义列表参数的实体类
 */
public class WOCustomParamBean implements Serializable{
    /**自定义参数值*/
    public int customerValue;
    /**自定义参数编码*/
    public String customerCode;
    /**自定义参数名*/
    public String customerName;
    public long organizationId;
    /**创建时间*/
    public String createDatetime;
    public long customerTypeid;
    /**创建人名字*/
    public String createUsername;
    public long id;
    public long enterpriseId;

    @Override
    public String toString() {
        // customerValue is an int but is printed in quotes, for example customerValue='3'. Numeric
        // ids are printed bare.
        return "WOCustomParamBean{" +
                "customerValue='" + customerValue + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", customerName='" + customerName + '\'' +
                ", organizationId=" + organizationId +
                ", createDatetime='" + createDatetime + '\'' +
                ", customerTypeid=" + customerTypeid +
                ", createUsername='" + createUsername + '\'' +
                ", id=" + id +
                ", enterpriseId=" + enterpriseId +
                '}';
    }
}
