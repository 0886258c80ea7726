/*
 * Holds one electronic meter reading as public fields: the meter and its type, the house, the
 * current and previous readings with their dates and used amounts, a maximum degree, the reader,
 * an attached file, and the closing and upload flags. All values are set by callers, and no method
 * checks a reading against MaxDegree. toString prints every field, but not in the order they are
 * declared, so position comes last.
 */
package com.brirador.wygljava.agent.data.entity.meterRead;

public class MeterReadE {

    /*
    抄表电子版实体类
     */
    public long ID;
    public String MeterID;
    public int MeterTypeID;
    public String MeterTypeName;//需要显示
    public long HouseID;
    public String HouseName;//需要显示
    public double MaxDegree;
    public String CurrentReadDate;
    public double CurrentReadDegree;
    /**
     * UseDegrees is stored next to CurrentReadDegree and LastReadDegree rather than computed from
     * them. If either reading is changed, this field must also be updated for the three to stay
     * consistent.
     */
    public double UseDegrees;
    public int IsClosing;//0：否。1：是
    public int IsUpload;//是否未上传，0：是，1：否
    public long ReaderID;
    public String ReaderUserName;
    public String LastReadDate;
    public double LastReadDegree;//需要显示
    public double LastUseDegrees;
    public String position;//位置：附加信息区
    public long FileID;
    public int FileCount;
    public long ServerID;
    public int PrecinctID;
    public String Unit;
    public String ResPrecinctIDs;

    @Override
    public String toString() {
        return "MeterReadE{" +
                "ID=" + ID +
                ", MeterID='" + MeterID + '\'' +
                ", MeterTypeID=" + MeterTypeID +
                ", MeterTypeName='" + MeterTypeName + '\'' +
                ", HouseID=" + HouseID +
                ", HouseName='" + HouseName + '\'' +
                ", MaxDegree=" + MaxDegree +
                ", CurrentReadDate='" + CurrentReadDate + '\'' +
                ", CurrentReadDegree=" + CurrentReadDegree +
                ", UseDegrees=" + UseDegrees +
                ", IsClosing=" + IsClosing +
                ", ReaderID=" + ReaderID +
                ", ReaderUserName='" + ReaderUserName + '\'' +
                ", LastReadDate='" + LastReadDate + '\'' +
                ", LastReadDegree=" + LastReadDegree +
                ", LastUseDegrees=" + LastUseDegrees +
                ", FileID=" + FileID +
                ", FileCount=" + FileCount +
                ", ServerID=" + ServerID +
                ", PrecinctID=" + PrecinctID +
                ", IsUpload=" + IsUpload +
                ", Unit='" + Unit + '\'' +
                ", ResPrecinctIDs='" + ResPrecinctIDs + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
