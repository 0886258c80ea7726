/*
 * Payment-sync record for an order, either filled field by field or copied from a submitted
 * ChargePayOrderSubmitE, plus a nested result holder with a return code and message.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import com.brirador.wygljava.agent.util.DataUtils;

public class ChargePayOrderSyncE {
    //    订单编号
    public String OrderNo;
    //    付款状态
    public int OrderStatus;
    //    金额
    public double PayAmount;
    //    交易日期
    public String PayDate;
    //    项目
    public String PrecinctShortName;
    public int IsSyncPay;
    public String ThirdTransData;
    //    备注
    public String Remark;
    public String ContractNo;
    public int Flag;
    public String SquareTypeID;
    public String BillNo;

    public ChargePayOrderSyncE() {
    }

    /**
     * Copies order number, amount, project, sync flag, contract and Flag, stamps PayDate with the
     * current time, and leaves OrderStatus, ThirdTransData, Remark, SquareTypeID and BillNo unset;
     * a null argument throws NullPointerException.
     */
    public ChargePayOrderSyncE(ChargePayOrderSubmitE chargePayOrderSubmitE) {
        OrderNo = chargePayOrderSubmitE.OrderNo;
        PayAmount = chargePayOrderSubmitE.PayAmount;
        PayDate = DataUtils.getNowToFormatLong();
        PrecinctShortName = chargePayOrderSubmitE.PrecinctShortName;
        IsSyncPay = chargePayOrderSubmitE.IsSyncPay;
        ContractNo = chargePayOrderSubmitE.ContractNo;
        Flag = chargePayOrderSubmitE.Flag;
    }

    public static class ChargePayResultE {
        public String ReturnCode;
        public String Message;
    }


}
