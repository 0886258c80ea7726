/*
 * Holds one house's charge-query result, with its unpaid bills grouped two ways. One grouping is
 * by charge item and year; the other is by year and then by month. Each group carries a
 * GroupAmount and the ChargeQueryUnpayE bills behind it. Every list starts as an empty ArrayList,
 * not null, so an entity built in code can be iterated or appended to straight away.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class ChargeQueryDetailHouseE {

    public long HouseID;
    public String HouseName;
    public List<ChargeQueryDetailHouseChargeTypeAndYearE> lstChargeTypeAndYear = new ArrayList<>();
    public List<ChargeQueryDetailHouseChargeYearE> lstChargeYear=new ArrayList<>();
    public static class ChargeQueryDetailHouseChargeTypeAndYearE{

        public long ChargeItemID;
        public String ChargeItemName;
        public String Year;
        public double GroupAmount;
        public boolean IsNew;
        public boolean isDiscount;
        public String CalcStartDate;
        public String CalcEndDate;
        public int ChargeItemTypeID;
        public List<ChargeQueryUnpayE> lstChargeUnpay=new ArrayList<>();
    }

    /**
     * The year grouping does not hold bills directly: they sit in its month groups, so totals go
     * through two levels.
     */
    public static class ChargeQueryDetailHouseChargeYearE{
        public String Year;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryDetailHouseChargeMonthE> lstChargeMonth=new ArrayList<>();
    }

    public static class ChargeQueryDetailHouseChargeMonthE{
        public String Month;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryUnpayE> lstChargeUnpay = new ArrayList<>();
    }
}
