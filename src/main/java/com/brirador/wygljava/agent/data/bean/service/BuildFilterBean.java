/*
 * Builds the two lookups for picking a building part: one category level under a ParentID, then
 * the parts of a category for a house. It also holds the rows of either reply. The long IDs go as
 * decimal text through String.valueOf.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 建筑部位筛选：部位分类（Build204003）与部位列表（Build204004），记录也解析为本类
 */
public class BuildFilterBean extends BBase implements Serializable {
    public long ClassID;
    public String ClassName;
    public int LowerLevelCount;
    public long BuildID;
    public String BuildCode;
    public String BuildName;
    public long HouseId;

    /**
     * 获取建筑部位分类
     */
    public HashMap<String, String> getBuildTypeList(long ParentID) {
        APICode = "Build204003";
        HashMap<String, String> q = super.getReqData();
        q.put("ParentID", String.valueOf(ParentID));
        return q;
    }

    /**
     * 获取建筑部位列表
     */
    public HashMap<String, String> getBuildList(long ClassID, long HouseId, String Keywords) {
        APICode = "Build204004";
        HashMap<String, String> q = super.getReqData();
        q.put("ClassID", String.valueOf(ClassID));
        q.put("HouseId", String.valueOf(HouseId));
        // Keywords is put as passed, so a null keyword becomes a null map value rather than "".
        q.put("Keywords", Keywords);
        return q;
    }
}
