/*
 * A serializable base holding the inspection item fields that are shared. The empty-house and
 * parking item classes each add the ID of the plan that owns the item.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 巡查项（空置房巡查、园区巡查）共有的字段
 */
public class InspectItemBaseE implements Serializable {
    public int ID;
    public String ItemName;
    public String ItemContent;
    //0 未检 1 正常 2 异常
    public int ItemResult;
    public String Content;
    public long FileID;
    public int FileCount;
    public int IsUpload;
}
