/*
 * Describes month-card items for a charge: a flag plus a list of CardInfo records, each holding
 * one card's identifiers, price, validity dates, third-party references and audit fields. The
 * static getData builds a fixed two-card instance, with end dates parsed through DataUtils.getDate
 * and prices kept as text; all other card fields keep their defaults.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeMonthCardE {

    public int isMonthCardHandleItem;

    /**
     * Starts as an empty list, so callers and getData can add cards without a null check; toString
     * prints it through each CardInfo.toString.
     */
    public List<CardInfo> cardInfo = new ArrayList<>();


    @Override
    public String toString() {
        return "ChargeMonthCardE{" +
                "isMonthCardHandleItem=" + isMonthCardHandleItem +
                ", cardInfo=" + cardInfo +
                '}';
    }

    public static class CardInfo {

        public int id;
        public int enterpriseId;
        public long organizationId;
        public int precinctId;
        public long houseId;
        public long ownerId;
        public String carNumber;
        public String garageNo;
        public String useType;
        /**
         * Held as a string, not a number, so any arithmetic on it needs parsing first, as with the
         * "1.7" set in getData.
         */
        public String cardPrice;
        public String payType;
        public Date cardStartDate;
        public Date cardEndDate;
        public String thirdCarportId;
        public String thirdPackageId;
        public String thirdCardId;
        public int cardStatus;
        public String deleteFlag;
        public String remark;
        public long createUserId;
        public String createUserName;
        public Date createTime;
        public long updateUserId;
        public String updateUserName;
        public Date updateTime;
        public String chargeDetailIds;
        public int cardHandleType;
        public int prepareFlag;



        /**
         * Prints every field; Date fields use Date.toString and null strings appear as null inside
         * the quotes.
         */
        @Override
        public String toString() {
            return "CardInfo{" +
                    "id=" + id +
                    ", enterpriseId=" + enterpriseId +
                    ", organizationId=" + organizationId +
                    ", precinctId=" + precinctId +
                    ", houseId=" + houseId +
                    ", ownerId=" + ownerId +
                    ", carNumber='" + carNumber + '\'' +
                    ", garageNo='" + garageNo + '\'' +
                    ", useType='" + useType + '\'' +
                    ", cardPrice='" + cardPrice + '\'' +
                    ", payType='" + payType + '\'' +
                    ", cardStartDate=" + cardStartDate +
                    ", cardEndDate=" + cardEndDate +
                    ", thirdCarportId='" + thirdCarportId + '\'' +
                    ", thirdPackageId='" + thirdPackageId + '\'' +
                    ", thirdCardId='" + thirdCardId + '\'' +
                    ", cardStatus=" + cardStatus +
                    ", deleteFlag='" + deleteFlag + '\'' +
                    ", remark='" + remark + '\'' +
                    ", createUserId=" + createUserId +
                    ", createUserName='" + createUserName + '\'' +
                    ", createTime=" + createTime +
                    ", updateUserId=" + updateUserId +
                    ", updateUserName='" + updateUserName + '\'' +
                    ", updateTime=" + updateTime +
                    ", chargeDetailIds='" + chargeDetailIds + '\'' +
                    ", cardHandleType=" + cardHandleType +
                    ", prepareFlag=" + prepareFlag +
                    '}';
        }

    }

    /**
     * Returns a new object on each call. Card order is insertion order, and the second card ends
     * earlier than the first, so the list is not sorted by end date; ids, owners and the remaining
     * fields stay zero or null.
     */
    public static ChargeMonthCardE getData() {

        ChargeMonthCardE calcE = new ChargeMonthCardE();
        calcE.isMonthCardHandleItem = 1;
        CardInfo cardInfo1 = new CardInfo();
        cardInfo1.cardEndDate = (DataUtils.getDate("2021-11-30", "yyyy-MM-dd"));
        cardInfo1.cardPrice = ("1.7");
        calcE.cardInfo.add(cardInfo1);

        CardInfo cardInfo2 = new CardInfo();
        cardInfo2.cardEndDate = (DataUtils.getDate("2021-11-20", "yyyy-MM-dd"));
        cardInfo2.cardPrice = ("1.8");

        calcE.cardInfo.add(cardInfo2);

        return calcE;
    }
}
