/*
 * A serializable customer-and-house pair used as the subject of a charge query. The only
 * constructor takes all four values, so every instance is built with them.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 收费查询的客户和房屋
 */
public class ChargeQueryE implements Serializable {
    public long CustomerID;
    public String CustomerName;
    public long HouseID;
    public String HouseName;

    public ChargeQueryE(long customerID, String customerName, long houseID, String houseName) {
        CustomerID = customerID;
        CustomerName = customerName;
        HouseID = houseID;
        HouseName = houseName;
    }
}
