package com.brirador.wygljava.agent.data.entity.emptyHouseInspect;

import java.io.Serializable;

/**
 * 空置房巡查项（本地表 Wygl_EmptyHouse_Inspect_Item）
 */
public class EmptyHouseInspectItemE implements Serializable {
    public int ID;
    public int EmptyHouseInspectPlanID;
    public String ItemName;
    public String ItemContent;
    //0 未检 1 正常 2 异常
    public int ItemResult;
    public String Content;
    public long FileID;
    public int FileCount;
    public int IsUpload;
}
