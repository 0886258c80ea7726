/*
 * Carries one row of monthly fee collection figures for an area and a precinct, with sums, counts
 * and rates held as strings. The same class also builds the request parameters for fetching such
 * rows. getListData sets the inherited API code, takes the base request map from BBase, and adds
 * each of its arguments to that map as a string entry.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

public class HousekeeperPayBean extends BBase {



    /*
    月对账 月缴费收缴率
     */
    public int ID;
    public long AreaID;
    public String AreaName;
    public long PrecinctID;
    public String PrecinctName;
    public int FeeType;
    public String FeeTypeName;
    public String PaidMonth;
    public String ActualChargeSum;
    public String ActualChargeNum;
    public String ActualChargeRate;
    public String PlanChargeSum;
    public String PlanChargeNum;
    public String PlanChargeRate;
    public String LeftChargeSum;
    public String LeftChargeNum;
    public String CompleteRate;
    public String YearActualChargeSum;
    public String YearActualChargeRate;
    public String YearChargeSum;
    public String YearChargePaid;
    public String YearPlanChargeRate;
    public String YearDiscountSum;
    public String ShortOfPlan;

    public HashMap<String, String> getListData(String HouseID, String PaidMonth,String BeginDate, String EndDate, String PrecinctShortName, String ChargeList, int  MonthDate){
        // APICode is a field of the object, so it stays set to this value for any later request
        // built from the same instance.
        APICode = "5312";

        HashMap<String, String> res = super.getReqData();

        // HashMap accepts null values, so a null argument is stored as a null entry instead of
        // failing.
        res.put("HouseID",HouseID);
        res.put("PaidMonth",PaidMonth);
        res.put("BeginDate",BeginDate);
        res.put("EndDate",EndDate);
        res.put("PrecinctShortName",PrecinctShortName);
        res.put("ChargeList",ChargeList);
        // The FeeType entry comes from the MonthDate argument, not from this object's FeeType
        // field; for example, 3 becomes "3".
        res.put("FeeType",MonthDate+"");

        return res;
    }
}
