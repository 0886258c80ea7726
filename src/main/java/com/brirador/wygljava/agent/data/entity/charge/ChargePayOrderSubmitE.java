/*
 * Serializable payload for submitting a charge order, passed by BCharge as request Data for the
 * combined order-and-pay calls and used as the source when building a ChargePayOrderSyncE.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChargePayOrderSubmitE implements Serializable {
    public long CustomerID;
    public String CustomerCode;
    public String CustomerName;
    public String ContractNo;
    public String PrecinctShortName;
    public String PreSaleNo;
    public String OrderNo;
    public int PayType;
    public double PayAmount;
    public String Dynamic_id;
    public int PushType;
    public int Flag;
    /**
     * DepositDetail, PreDetail and SplitAccInfoItems start as empty lists so items can be added
     * directly; DiscountList is left null.
     */
    public List<ChargeQueryDepositPayAddE> DepositDetail = new ArrayList<>();
    public List<ChargeQueryPrePayAddE> PreDetail = new ArrayList<>();
    public int IsSyncPay;
    public String CW_Code;
    public String CW_CompanyCode;
    public String Subject;
    public String PayRemark;
    public long DiscountMode;
    public String expressNo;
    public long BillID;
    public List<ChargeDiscountSubmitE> DiscountList;
    public int IsNotRound;
    public String dContractNos;
    public String PayBankID;
    public String OrderAddress;
    public List<ChargeGetRuleE> SplitAccInfoItems = new ArrayList<>();

}
