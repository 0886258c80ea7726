/*
 * Holds one check point of a plan item, with its ids, name, guid, point type and a mobileAdd
 * value. It is serializable and only stores fields.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

public class HxCheckPoint implements Serializable{
    public int CheckPointID;
    public String CheckPointName;
    public int ItemID;
    public int PlanID;
    public String PointGuid;
    public int PointType;
    public int TaskID;

    public int mobileAdd;
}
