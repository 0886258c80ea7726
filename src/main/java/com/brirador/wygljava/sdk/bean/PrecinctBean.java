/*
 * Data record for one selectable property: ID, house, residence and city names, and sub-database
 * ID.
 */
package com.brirador.wygljava.sdk.bean;

/**
 * 用户可选房产（小区）
 */
public class PrecinctBean {
    public int ID;
    public String HouseName;
    public String ResName;
    public String CityName;
    public int SubDBConfigID;
}
