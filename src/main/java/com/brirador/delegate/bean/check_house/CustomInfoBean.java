/*
 * Holds a customer's name, id and phone as serializable public fields, plus the house they belong
 * to.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

/**
 * 描述： 客户信息bean-------业主在编辑问题时 添加的业主数据 添加后默认关联到该业主
 **/
public class CustomInfoBean implements Serializable {

    public String customerName;
    /**
     * CheckProblemBean names its customer id customId, not customerId, so copying between the two
     * classes must map the field by hand.
     */
    public int customerId;
    public String customerPhone;
    //由于在显示业主数据时匹配客户 所以 在添加时需要适配业主归属 关联房屋房间
    @NoSqlField
    public int houseId;

    @Override
    public String toString() {
        return "CustomInfoBean{" +
                "customerName='" + customerName + '\'' +
                ", customerId=" + customerId +
                ", customerPhone='" + customerPhone + '\'' +
                ", houseId=" + houseId +
                '}';
    }
}
