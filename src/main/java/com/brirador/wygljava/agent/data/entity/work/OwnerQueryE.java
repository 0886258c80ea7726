/*
 * Owner list entry with int customer and house IDs. Type and room status each come as a code/name
 * string pair, and there are several phone fields, including DisplayPhone.
 */
package com.brirador.wygljava.agent.data.entity.work;

/**
 * 业主查询列表的一项
 */
public class OwnerQueryE {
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
}
