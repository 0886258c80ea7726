/*
 * Describes one charge item that can be picked during a temporary collection: item and charge IDs
 * and names, sync and rounding flags, a sum, meter type, natural-month flag, discount programmes,
 * and pricing fields for a formula-based standard. It holds data only, and toString builds a
 * readable line from most of those fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

/**
 * 临时收取中的可选收费项
 */

public class ChargeTempPayChargeIDE {
    //收费项目编号
    public long ChargeItemID;
    //收费项名称
    public String ChargeItemName;
    //收费id
    public long ChargeID;
    //收费名称
    public String ChargeName;
    public int IsDataSyncToCW;
    public int RoundType;
    public double ChargeSum;
    public String isParent;
    //类型
    public String MeterType;
    //是否自然月
    public int IsNaturalMonth;
    //优惠详情
    public List<ChargeDiscountBean> ChargeDiscountProgram;

    public int Quota;   //定额
    public long standardId;//公式id
    public String standardName;//公式描述
    public double price; //价格
    //V10 收费标准：单价、尾数处理方式、保留位数
    public double realPrice;
    public int mantissa;
    public int chargeRoundType;


    /**
     * Non-static inner class, so creating one directly in Java needs an enclosing instance, as in
     * outer.new ChargeDiscountBean().
     */
    public class ChargeDiscountBean {
        public String ActivityRemark;
        public String ActivityType;
        public String Name;
    }

    /**
     * realPrice, mantissa and chargeRoundType are not included, so those three values never show
     * in this output.
     */
    @Override
    public String toString() {
        return "ChargeTempPayChargeIDE{" +
                "ChargeItemID=" + ChargeItemID +
                ", ChargeItemName='" + ChargeItemName + '\'' +
                ", ChargeID=" + ChargeID +
                ", ChargeName='" + ChargeName + '\'' +
                ", IsDataSyncToCW=" + IsDataSyncToCW +
                ", RoundType=" + RoundType +
                ", ChargeSum=" + ChargeSum +
                ", isParent='" + isParent + '\'' +
                ", MeterType='" + MeterType + '\'' +
                ", IsNaturalMonth=" + IsNaturalMonth +
                ", ChargeDiscountProgram=" + ChargeDiscountProgram +
                ", Quota=" + Quota +
                ", standardId=" + standardId +
                ", standardName='" + standardName + '\'' +
                ", price=" + price +
                '}';
    }
}
