/*
 * Builds request maps for the equipment-class (204003) and equipment-list (204004) queries. Each
 * builder stamps its API code on this instance, takes the base map from super.getReqData() and
 * adds its filters, while the public fields receive each parsed response record.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 设备筛选：设备分类（204003）与设备列表（204004），记录也解析为本类
 */
public class EquipFilterBean extends BBase implements Serializable {
    public long ClassID;
    public String ClassName;
    public int LowerLevelCount;
    public long EquipID;
    public String EquipCode;
    public String EquipName;
    public String Location;
    public long HouseId;

    /**
     * 获取设备分类
     */
    public HashMap<String, String> getEquipTypeList(long ParentID) {
        APICode = "204003";
        HashMap<String, String> q = super.getReqData();
        q.put("ParentID", String.valueOf(ParentID));
        return q;
    }

    /**
     * 获取设备列表
     */
    public HashMap<String, String> getEquipList(long ClassID, long HouseId, String Keywords) {
        // ClassID and HouseId go out as decimal strings, e.g. ClassID 12 becomes "12"; Keywords is
        // put as given, so a null keyword stays a null map value.
        APICode = "204004";
        HashMap<String, String> q = super.getReqData();
        q.put("ClassID", String.valueOf(ClassID));
        q.put("HouseId", String.valueOf(HouseId));
        q.put("Keywords", Keywords);
        return q;
    }
}
