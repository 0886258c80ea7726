/*
 * Describes one node of the community house tree and builds its request. The constructor fixes the
 * API code, and getReqData adds the house ID and a fixed first page of up to 300 nodes to the base
 * map.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 2050.获取小区楼层房间树（业主查询）
 */
public class BHouseQuery extends BBase {
    public int ID;
    public String ResName;
    //房产类型：5-9 为房屋、车位等末级
    public int ResKind;
    //房产全称，以"->"分隔层级
    public String HouseName;
    //祖先ID，以"|"分隔
    public String AncestorID;

    public BHouseQuery() {
        super();
        APICode = "2050";
    }

    public HashMap<String, String> getReqData(String houseID) {
        HashMap<String, String> map = super.getReqData();
        map.put("HouseID", houseID);
        map.put("PageIndex", "0");
        map.put("PageSize", "300");
        return map;
    }
}
