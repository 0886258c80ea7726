/*
 * Holds one paid order's details (charge item, customer, payment type, invoice data, amounts,
 * project and house) and adds two derived checks. isDeposit classifies the order by OrderType, and
 * getIsBillEnable combines the IsCanBill flag with whether an invoice number already exists.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import android.text.TextUtils;

public class ChargePayOrderDetailE {
    public long ChargeID;    //订单ID
    public long ChargeItemID;
    public String ChargeItemName;
    public long CustomerID;
    public String CustomerCode;
    public String OrderNo;
    public String PayOrderID;
    public int PayType;
    public String PayTypeName;
    public String BillJPG;
    public String BillJPGUrl;   //电子发票地址
    public String BillNum;    //发票号
    public String BillEnding1;
    public String BillEnding2;
    public String Remark;
    public String TransID;
    public String TransSerial;
    public String billUrl;
    public int UseDegrees;
    public String CalcStartDate;
    public String CalcEndDate;
    public String ChannelType;
    public String CW_Code;
    public String CW_CompanyCode;
    public int IsCanBill;//1可开发票、0不可开
    public long UserID;
    public String UserName;
    public String PrecinctShortName;
    public String PrecinctName;
    public long FileID;
    public int IsHideLogo;
    public String OrderTime;
    public String ChargeRemark;
    public String CustomerName;
    public String BillTitle;
    public String BillRise;
    public String BillRemark;
    public String CompanyName;
    public String CustomerAddressPhone;
    public String CustomerBankAccount;
    public String CustomerTaxCode;
    public String OrderPayTime;
    //    资金来源
    public String SourceIncome;
    public String KPRUserName;
    public String FHRUserName;
    public long PhotoFileID;
    public String isDayClosing;
    public long DzID;
    public int OrderType;
    public int OrderStatus;
    public int ChargeRoundType;
    public double OrderAmount;
    public String ThirdTransData;
    public int Mantissa;
    public String channel;
    public String ContractNo;
    public double PaidChargeSum;
    public String PreSaleNo; // 预售编号
    public String HouseName;
    public long HouseID;
    public long refOrderID;
    public String OrderAddress;
    public String ShouldChargeDate;


    //是否预存/预收
    public boolean isDeposit() {
        return OrderType == 3 || OrderType == 2;
    }


    //可以开发票
    public boolean getIsBillEnable() {
        // TextUtils.isEmpty is true for null or zero-length text, so IsCanBill 1 with BillNum null
        // gives true, while IsCanBill 1 with BillNum set, or IsCanBill 0, gives false.
        return IsCanBill == 1 && TextUtils.isEmpty(BillNum);
    }

    /**
     * Returns the field unchanged; null if it was never set.
     */
    public String getHouseName() {
        return HouseName;
    }
}
