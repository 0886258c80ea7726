/*
 * Holds one equipment or patrol-point record: IDs and names, location and ancestor position, house
 * and parking names, install and update dates, a vehicle-entry flag, NFC binding fields and a
 * project ID. IsSelect starts false, and every other field starts at its Java default.
 */
package com.brirador.wygljava.agent.data.entity.common;

public class RFIDE {
    public long ID;
    public String EquipID;

    public String EquipName;

    public String Location;//位置

    public boolean IsSelect = false;

    //所属    父级位置  大的    小的
    public String AncestorName;

    public String HouseName;

    //联动
    public String ClassName;

    //巡更点
    public String PointName;
    public String PointAddr;
    public String PointTypeName;


    public String UpdateDate;
    //安装日期
    public String InstallDate;

    public String Remark;

    public String ParkingName;

    public int IsRelated;//车辆是否有进场  1表示有  0表示没有


    public long bindNfcFlag;
    public String nfcId;
    public long checkPointId;
    public String checkPointName;
    public long precinctId;//小区id
}
