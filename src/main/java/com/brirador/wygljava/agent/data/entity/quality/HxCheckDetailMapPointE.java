/*
 * A serializable checked point for the map: name, content, pass flag and state text, times, and
 * coordinates as doubles.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/** 地图上显示的一个已检查点：Tag 为按定位时间排出的序号 */
public class HxCheckDetailMapPointE implements Serializable {
    public int PointID;
    public String PointName;
    public String CheckContent;
    public int IsPass;
    public String CheckStateStr;
    public String UpdateDate;
    public String LocationTime;
    public double PointLat;
    public double PointLng;
    public String Tag;
}
