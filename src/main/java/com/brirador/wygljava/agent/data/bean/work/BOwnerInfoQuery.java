/*
 * Holds an owner's basic profile and phone numbers. The constructor fixes the API code, and
 * getReqData adds the customer ID to the base request map.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 2008.业主基本信息
 */
public class BOwnerInfoQuery extends BBase implements Serializable {
    /**
     * This field is a boxed Long, so it is null until set, while the int HouseID starts at 0.
     */
    public Long ID;
    public String CustomerName;
    public int HouseID;
    public String HouseName;
    public String DisplayPhone;
    public String HomePhone;
    public String WorkPhone;
    public String HurryPhone;
    public String BirthDay;
    public String IDNumber;
    public String LinkMan;

    public BOwnerInfoQuery() {
        super();
        APICode = "2008";
    }

    public HashMap<String, String> getReqData(long customerID) {
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + customerID);
        return map;
    }
}
