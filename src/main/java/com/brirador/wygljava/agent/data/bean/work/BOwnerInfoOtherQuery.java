/*
 * Carries an owner's houses, parking spaces, service tickets with a count for each kind, and
 * unpaid charges. It also builds the request that fetches them by customer ID. Both this class and
 * its nested HouseE implement Serializable.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 2019.业主其它信息：房屋、车位、报事（维修 / 投诉 / 咨询）及待缴费用
 */
public class BOwnerInfoOtherQuery extends BBase implements Serializable {
    public List<HouseE> HouseList = new ArrayList<>();
    public List<HouseE> ParkingSpaceList = new ArrayList<>();
    public List<OwnerServerListE> ServiceList = new ArrayList<>();
    /**
     * Unlike the three lists above, this one starts as null, so code that reads it before a
     * response fills it gets null.
     */
    public List<OwnerChargeNeedPayListE> ChargeNeedPayList;
    public int ServiceRepaireCount;
    public int ServiceComplaintCount;
    public int ServiceConsultCount;

    public BOwnerInfoOtherQuery() {
        super();
        APICode = "2019";
    }

    public HashMap<String, String> getReqData(long customerID) {
        HashMap<String, String> map = super.getReqData();
        // Joining with an empty string gives the decimal text, e.g. 1024 becomes "1024".
        map.put("CustomerID", "" + customerID);
        return map;
    }

    /**
     * 业主的房屋或车位
     */
    public static class HouseE implements Serializable {
        public long HouseID;
        public String HouseName;
        public String ResKind;
    }
}
