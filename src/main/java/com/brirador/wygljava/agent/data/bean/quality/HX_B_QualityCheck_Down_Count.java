/*
 * Builds the parameter maps for fetching download counts, one map per endpoint. Each method sets
 * its own APICode, starts from the base request map, and adds the logged-in user's ID and today's
 * date in DataUtils' short format. The two methods differ only in the API code, and neither sets
 * TaskCount or PlanCount.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;

public class HX_B_QualityCheck_Down_Count extends BBase {

    public int TaskCount;
    public int PlanCount;

    public HashMap<String, String> getDownCount() {
        APICode = "612101";
        HashMap<String, String> mMap = super.getReqData();
        // The int user ID becomes a string by concatenation with an empty string.
        mMap.put("CheckUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        mMap.put("PlanDate", DataUtils.getNowToFormatShort());
        return mMap;
    }

    public HashMap<String, String> getSuperviseDownCount() {
        APICode = "617102";
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("CheckUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        mMap.put("PlanDate", DataUtils.getNowToFormatShort());
        return mMap;
    }

}
