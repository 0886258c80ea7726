/*
 * Models an arrears discount: the charge detail being discounted, the discount amount and the
 * discount rule. ChargeDetail mirrors a bill record, with amounts as int, dates as long values
 * plus separate formatted strings, and many int or string flags. Rule holds the rate, period
 * bounds and covered charge items, whose full records use ChargeItemList. None of the classes
 * contain logic, so checking values is left to their users.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

/**
 * 欠费减免
 */
public class ChargeDisCountBean {

    /**
     * The field shares its type's name; Java resolves an ambiguous simple name to the variable, so
     * inside this class ChargeDetail in an expression means this field, not the nested type.
     */
    public ChargeDetail ChargeDetail;
    /**
     * Unlike the int amounts in ChargeDetail this is a double, so it can hold fractional values.
     */
    public double DiscountAmount;
    public Rule Rule;

    /*
    减免基本信息
     */
    public static class ChargeDetail {

        public long id;
        public String chargeCycle;
        public long sysTime;
        /**
         * Each date appears twice, as a long and as a Str string; they are independent fields and
         * nothing here keeps them in step.
         */
        public long calcStartDate;
        public String calcStartDateStr;
        public long calcEndDate;
        public String calcEndDateStr;
        public long shouldChargeDate;
        public String shouldChargeDateStr;
        /**
         * Amount-like fields such as price, amount, arrears and chargeSum are int, so they cannot
         * hold fractions.
         */
        public int price;
        public int taxRate;
        public String isCheck;
        public long checkTime;
        public long createTime;
        public long createUserId;
        public String createUserName;
        public long preinctId;
        public String preinctName;
        public long organizationId;
        public int isPaid;
        public String remark;
        public String stage;
        public int daySettlementFlag;
        public String payStatus;
        public String updateUserName;
        public int isDelete;
        public long chargeItemId;
        public String chargeItemName;
        public long enterpriseId;
        public String chargeName;
        public long initOwnerId;
        public int isClosing;
        public int isKongGuan;
        public int discountLock;
        public int discountLockAmount;
        public String industrialLine;
        public String houseName;
        public int monthSettlementFlag;
        public int isEstate;
        public int suspendAmount;
        public int delayDiscount;
        public int delayDays;
        public int delaySum;
        public String path;
        public int isBadDebt;
        public int discount;
        public int amount;

        /**
         * arrear and arrears are two separate fields; nothing here relates one to the other.
         */
        public int arrear;
        public int arrears;
        public int actualChargeSum;
        public int chargeSum;
        public int tax;
        public int refundAmount;
        public String powerType;
        public int billChangeType;
        public String ownerName;
        public long ownerId;
        public int chargeSource;
        public long taskId;
        public String accountFromType;
        public int lateFee;
        public int lateFeeStatus;
        public int chargeDullAmount;
        public int beforeSuspendAmount;
        public int chargeBadStatus;
        public int chargeBadAmount;
        public int sequence;
        public String accountBook;
        public int chargeDullStatus;
        public String notCheckReason;
        public String chargeItemPrice;
        public int isFreezed;
        public int isCreateVoucher;
        public int bankCollectionLock;

        public long houseId;
        /**
         * The only boolean in ChargeDetail; the other yes-no style fields are int or String.
         */
        public boolean discountIsAllowPayment;
        public String discountReason;
        public int paidChargeSum;

    }

    /*
    规则信息
     */
    public static class Rule {

        public long id;
        public String ruleName;
        /**
         * Stored as a double, unlike the int amounts of ChargeDetail.
         */
        public double discountRate;
        public long createUserId;
        public long createTime;
        public long updateUserId;
        public long updateTime;
        public String discountType;
        public int containPaid;
        public boolean allowArrears;
        public int arrearsDateType;
        public int arrearsType;
        public String startAccountbook;
        public String endAccountbook;
        public long autoDiscountId;
        public String startShouldMonth;
        public String endShouldMonth;
        public int discountMonth;
        public String createUserName;
        public String updateUserName;
        /**
         * chargeItemList holds full item records, chargeItemIdList integer ids and
         * arrearsChargeItemIdList string ids; nothing here keeps the three consistent.
         */
        public List<ChargeItemList> chargeItemList;
        public List<Integer> chargeItemIdList;
        public List<String> arrearsChargeItemIdList;
        /**
         * These string lists sit beside the single start and end strings above, and nothing here
         * ties the two forms together.
         */
        public List<String> enableDate;
        public List<String> shouldMonth;
        public List<String> accountBook;


    }


    /**
     * Declared directly in ChargeDisCountBean, yet Rule's chargeItemList is the only field here
     * that uses it.
     */
    public static class ChargeItemList {

        /**
         * This id is an int, while ChargeDetail.chargeItemId is a long.
         */
        public int id;
        public long organizationId;
        public String chargeItemCode;
        public String chargeItemName;
        public String chargeItemShortName;
        public String chargeItemHelpCode;
        public int chargeItemPowerType;
        public String chargeItemInType;
        public int chargeItemTypeId;
        public String billName;
        public String billType;
        public String billPrintType;
        public String unit;
        public String managementCenter;
        public String path;
        public String chargeInterfaceCode;
        public String chargeInterfaceName;
        /**
         * Flags in this class mix String and int types, so each comparison must use the type
         * declared for that field.
         */
        public String isWork;
        public String isIntegralDeduction;
        public long createTime;
        public long updateTime;
        public String createUserName;
        public long createUserId;
        public String updateUserName;
        public long updateUserId;
        public String remark;
        public String powerCycle;
        public long sysTime;
        public int enterpriseId;
        public String chargeItemTypeName;
        public int isRelation;
        public long parentId;
        public String whetherAcrossYear;
        public String accountBookType;
        public String carryOverItems;
        public long orderIndex;
        public String chargeItemBusinessCode;
        public String stripLine;
        public String skipChargeFlag;
        public int powerCharge;
        public String goodsTaxCode;
        public String deductionItems;
        public String isCarryForword;
        public String isAutoCheck;
        public String isLimitChageDetailAdd;
        public String isPreStoreInDebt;
        public int powerPayment;
        public String isLinkChargeItem;
    }
}
