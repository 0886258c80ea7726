/*
 * One synchronized payment, holding date, operator, house, customer, balance and bill number.
 * Detail holds one line per charge item and starts as an empty list.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class ChargeQuerySyncPayE {
    public String RealDoDate;
    public long UserID;
    public String UserName;
    public long HouseID;
    public String HouseName;
    public long CustomerID;
    public String CustomerName;
    public double Balance;
    public String BillNum;

    public List<ChargeSyncDetailE> Detail = new ArrayList<>();

    /**
     * This is a non-static inner class, so code that creates it with new needs an enclosing
     * ChargeQuerySyncPayE instance.
     */
    public class ChargeSyncDetailE {
        public long ID;
        public String CalcStartDate;
        public String CalcEndDate;
        public long ChargeItemID;
        public String ChargeItemName;
        public double UnEnterAccountBalance;
        public int Flag;
    }
}
