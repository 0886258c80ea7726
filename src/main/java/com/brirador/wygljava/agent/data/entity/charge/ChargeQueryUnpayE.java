/*
 * One unpaid bill from a charge query. It carries amounts, order and lock state, discount rules
 * and links to prepayments. getIsEnable and getLockReason both read ChargeStatus, where 0 means
 * the bill is not locked. getIsSameChargeItemInTypeID decides whether two bills' in-type codes
 * count as matching. clone is Object's field-by-field copy.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryUnpayE implements Serializable, Cloneable {
    public static final int PRE_CHARGE_TYPE = -99;
    public static final int DEPOSIT_CHARGE_TYPE = -98;
    public static final int COLLECTION_CHARGE_TYPE = 2;
    public static final int TEMP_CHARGE_TYPE = 3;
    public long BillID;
    //收费项目ID
    public long ChargeItemID;
    public String ChargeItemName;
    public int ChargeItemTypeID;
    public int ChargeItemInTypeID;

    public String Price;
    public int Mantissa;
    public long CompanyID;
    public String CW_CompanyCode;
    public long PrecinctID;
    public String PrecinctName;
    public String PrecinctShortName;
    public String ContractNo;
    public String PreSaleNo;
    public long HouseID;
    public String HouseName;
    public long CustomerID;
    public String CustomerName;
    public String UserAddress;
    public String MobilePhone;
    //客户编码
    public String CustomerCode;
    public String BillKey;
    public double BillAmount;
    public double Amount;
    public double BillFines;
    public double DisCount;
    public String DiscountTypeName;
    public String BillDate;
    public String ShouldChargeDate;
    public String Remark;
    public int Flag;
    public int IsSyncPay;
    //订单状态：0，表示没有下单；1，表示已经创建订单；2，表示已经支付；3，没有支付，但是点撤销或者中断了
    public int OrderStatus;
    //拆单是否需要整单支付，包括整单订单
    public int IsWholeOrder;

    public String OrderNo;
    public double OrderAmount;
    //优惠券使用规则描述
    public ChargeDiscountSettingE DiscountSetting;

    //预收款关联ID
    public long PreShouldPaymentID;
    //序列化之后判断是否有滞纳金
    public boolean IsFines;
    public int IsAlipayCharge;
    //现阶段TempPaidList存在
    public boolean IsNew;
    //收款界面，判断当前账单是什么账单
    public int ChargeType;
    public String CreateBatch;

    public String RefChargeDetailID;

    public int ChargeRoundType;
    public String ChargeDetailIDList;
    public int PushType;
    public long ChargeID;
    //账单状态，非0时见getLockReason
    public int ChargeStatus;

    public String CW_Code;
    public int PaidCustomerType;

    //获取启用状态
    public boolean getIsEnable() {
        // Requires both an existing order state (OrderStatus above 0) and no lock. For example,
        // OrderStatus 1 with ChargeStatus 5 gives false.
        return (OrderStatus > 0 && ChargeStatus == 0);
    }

    //阻拦收款的原因
    public String getLockReason() {
        // The array is indexed by ChargeStatus, and index 0 is empty to match the unlocked state.
        // Any value outside 0 to 6, such as 7 or -1, also yields the empty string instead of
        // throwing.
        String[] reason = {"", "应收款调整流程未完成", "应收款减免流程未完成", "应收款违约金减免流程未完成", "银行托收未回盘", "应收款已冻结", "减免复核中"};
        String result = "";
        if (ChargeStatus >= 0 && ChargeStatus < reason.length) {
            result = reason[ChargeStatus];
        }
        return result;
    }

    /**
     * Codes 1 and 5 match each other in either order. A 0 counts as a wildcard only on the
     * argument's side, so the result depends on direction. For example, this=3 with the argument
     * at 0 gives true, while this=0 with the argument at 3 gives false. A null argument throws
     * NullPointerException.
     */
    public boolean getIsSameChargeItemInTypeID(ChargeQueryUnpayE mDetailE) {
        if (this.ChargeItemInTypeID == 1 && mDetailE.ChargeItemInTypeID == 5) {
            return true;
        } else if (this.ChargeItemInTypeID == 5 && mDetailE.ChargeItemInTypeID == 1) {
            return true;
        } else if (this.ChargeItemInTypeID == mDetailE.ChargeItemInTypeID || mDetailE.ChargeItemInTypeID == 0) {
            return true;
        }
        return false;
    }

    @Override
    public ChargeQueryUnpayE clone() throws CloneNotSupportedException {
        return (ChargeQueryUnpayE) super.clone();
    }
}
