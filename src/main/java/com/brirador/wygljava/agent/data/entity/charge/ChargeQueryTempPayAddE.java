/*
 * Serializable data for adding a temporary charge for a house and customer. It holds the item,
 * period, amounts, payment method and several 0/1 flags stored as ints. It can carry the temporary
 * unpaid bills it produces in lstTempUnpay and child entries of the same type in TempList.
 * toString prints every field, including both lists, for logging.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.List;

public class ChargeQueryTempPayAddE implements Serializable {
    public long HouseID;
    //客户ID
    public long CustomerID;
    //业主姓名
    public String CustomerName;
    //收费项目ID(Int)
    public long ChargeItemID;
    //收费项目名称
    public String ChargeItemName;
    //收显示费名称(后台作特殊处理)
    public String ChargeName;
    //收费类型ID(后台作特殊处理)
    public long ChargeID;
    //起始时间
    public String CalcStartDate;
    //结束时间
    public String CalcEndDate;
    //抄表余数
    public double Balance;
    //本次收款金额
    public double ChargeSum;
    //单据号
    public String BillNo;
    //备注
    public String Remark;
    //收费方式
    public int PayType;
    //用房类型ID
    //10：住宅面积
    //11：经营面积
    //12：建筑面积
    public int SquareTypeID;
    //是否整单收取
    //0：否
    //1：是
    public int IsOrder;
    //是否是挂账
    //0：否
    //1：是
    public int IsSplit;
    //物业费抄表时存在
    public String MeterType;
    //标记从哪里来的，主要是自动抄表
    //0，批量抄表
    //1，自动抄表
    public int FromType;

    public double beforeBalance;
    //快捷输入之后的，更改之前的余数
    public double noRoundBalance;
    //是否有折扣
    public int favourable;
    public int roundType;
    //是否是定额抄表账单
    public int Quota;

    public String AutoID;
    //暂收款添加的临时Unpay账单List
    public List<ChargeQueryUnpayE> lstTempUnpay;

    /**
     * Entries of the same type nested here are printed through their own toString. The nesting
     * must not loop back to an ancestor, or printing would recurse without end.
     */
    public List<ChargeQueryTempPayAddE> TempList;

    public long ServicesID;
    public long standardId;
    public double price;

    /**
     * Lists are printed through List.toString, and a null list or string prints as "null".
     * ChargeID and ChargeName appear in the reverse of their declaration order.
     */
    @Override
    public String toString() {
        return "ChargeQueryTempPayAddE{" +
                "HouseID=" + HouseID +
                ", CustomerID=" + CustomerID +
                ", CustomerName='" + CustomerName + '\'' +
                ", ChargeItemID=" + ChargeItemID +
                ", ChargeItemName='" + ChargeItemName + '\'' +
                ", ChargeID=" + ChargeID +
                ", ChargeName='" + ChargeName + '\'' +
                ", CalcStartDate='" + CalcStartDate + '\'' +
                ", CalcEndDate='" + CalcEndDate + '\'' +
                ", Balance=" + Balance +
                ", ChargeSum=" + ChargeSum +
                ", BillNo='" + BillNo + '\'' +
                ", Remark='" + Remark + '\'' +
                ", PayType=" + PayType +
                ", SquareTypeID=" + SquareTypeID +
                ", IsOrder=" + IsOrder +
                ", IsSplit=" + IsSplit +
                ", MeterType='" + MeterType + '\'' +
                ", FromType=" + FromType +
                ", beforeBalance=" + beforeBalance +
                ", noRoundBalance=" + noRoundBalance +
                ", favourable=" + favourable +
                ", roundType=" + roundType +
                ", Quota=" + Quota +
                ", AutoID='" + AutoID + '\'' +
                ", lstTempUnpay=" + lstTempUnpay +
                ", TempList=" + TempList +
                ", ServicesID=" + ServicesID +
                ", standardId=" + standardId +
                ", price=" + price +
                '}';
    }
}
