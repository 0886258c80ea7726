/*
 * Loads the items that can be assigned for rectification on one quality record. It also builds the
 * update that gives the selected items to one rectifying user, with a second "Other" pair of
 * endpoints of the same shape. The same bean serves as a loaded row and as the list's selection
 * state through isCheck. The update methods read that flag and emit one map per checked row.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityAppointRectifyBean extends BBase {
    public String CheckRemark;
    public String AncestorName;
    public String ReviseUserName;
    public String ItemName;
    public int ParentID;
    public int ID;

    /**
     * This is the selection flag, and only rows where it is true reach updateRectifyUser or
     * updateRectifyUserOther.
     */
    public boolean isCheck;

    public HashMap<String, String> getAppointRectify(long qualityRecordID) {
        APICode = "6320";
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("QualityRecordID", qualityRecordID + "");
        return mMap;
    }

    /**
     * Returns a list of maps instead of a single map, one entry per checked row. Each entry holds
     * ID, QualityRecordID and ReviseUserID as strings. For example, three rows with only the
     * second one checked give a one-entry list, and no checked rows give an empty list. A null
     * datas throws NullPointerException at the loop.
     */
    public List<Map<String, Object>> updateRectifyUser(List<QualityAppointRectifyBean> datas, long qualityRecordID, int userID) {
        APICode = "6321";
        List<Map<String, Object>> reqData = new ArrayList<Map<String, Object>>();
        for (QualityAppointRectifyBean data : datas) {
            if (!data.isCheck) continue;
            Map<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("ID", data.ID + "");
            mMap.put("QualityRecordID", qualityRecordID + "");
            mMap.put("ReviseUserID", userID + "");
            reqData.add(mMap);
        }
        return reqData;
    }

    public HashMap<String, String> getAppointRectifyOther(long qualityRecordID) {
        APICode = "6322";
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("QualityRecordID", qualityRecordID + "");
        return mMap;
    }

    /**
     * Builds the same row maps as updateRectifyUser; only the API code differs.
     */
    public List<Map<String, Object>> updateRectifyUserOther(List<QualityAppointRectifyBean> datas, long qualityRecordID, int userID) {
        APICode = "6323";
        List<Map<String, Object>> reqData = new ArrayList<Map<String, Object>>();
        for (QualityAppointRectifyBean data : datas) {
            if (!data.isCheck) continue;
            Map<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("ID", data.ID + "");
            mMap.put("QualityRecordID", qualityRecordID + "");
            mMap.put("ReviseUserID", userID + "");
            reqData.add(mMap);
        }
        return reqData;
    }
}
