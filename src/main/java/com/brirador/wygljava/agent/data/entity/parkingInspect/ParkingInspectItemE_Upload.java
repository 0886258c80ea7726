package com.brirador.wygljava.agent.data.entity.parkingInspect;

import java.io.Serializable;

/**
 * 园区巡查项（本地表 Wygl_Parking_Inspect_Item），下载与上传共用
 */
public class ParkingInspectItemE_Upload implements Serializable {
    public int ID;
    public int ParkingInspectPlanID;
    public String ItemName;
    public String ItemContent;
    //0 未检 1 正常 2 异常
    public int ItemResult;
    public String Content;
    public long FileID;
    public int FileCount;
    public int IsUpload;
}
