/*
 * Holds one owner row and builds two kinds of request. One is a keyword search with paging under
 * an API code the caller chooses; the other lists the customers in one house.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 2015.业主查询：按关键字分页查询，或查询某房产下的客户
 */
public class BOwnerQuery extends BBase {
    public int CustomerID;
    public String CustomerName;
    public String CustomerType;
    public String CustomerTypeName;
    public int HouseID;
    public String HouseName;
    public String RoomStatus;
    public String RoomStatusName;
    public String WorkPhone;
    public String MobilePhone;
    public String LinkPhone;
    public String LinkMobilePhone;
    public String DisplayPhone;

    public BOwnerQuery() {
        super();
        APICode = "2015";
    }

    public HashMap<String, String> getReqData(int pageIndex, int pageSize, String keyword, String apiCode) {
        // The caller's code replaces the constructor's and stays on the object, so a later
        // getReqData(String) call on the same object sends that code too.
        APICode = apiCode;
        HashMap<String, String> map = super.getReqData();
        map.put("CurrentPage", "" + pageIndex);
        map.put("PageSize", "" + pageSize);
        // A null keyword goes out as an empty string rather than null.
        map.put("Keyword", keyword == null ? "" : keyword);
        return map;
    }

    public HashMap<String, String> getReqData(String houseID) {
        HashMap<String, String> map = super.getReqData();
        map.put("HouseID", houseID);
        return map;
    }
}
