/*
 * Builds the request map for one precinct's home-page totals, once for the plain endpoint and once
 * for the supervise endpoint. Both add the current time, the logged-in user's ID and the precinct
 * ID. The int and float fields hold totals and finish rates, and neither method here sets them.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class HX_B_QualityMain extends BBase {

    public int ReviseTotalQuantity;
    public int CheckTotalQuantity;
    public float CheckFinishRate;
    public float ReviseFinishRate;
    public float ReviewFinishRate;
    public int ReviewTotalQuantity;

    public HashMap<String, String> getReqData(int PrecinctID) {
        APICode = "6123";
        HashMap<String, String> mMap = super.getReqData();
        // A new SimpleDateFormat is made on each call, so no formatter is shared between callers.
        // The pattern puts the month before the day and uses a 24-hour clock with seconds.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String date = format.format(new Date());
        mMap.put("PlanDate", date);
        mMap.put("CheckUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        mMap.put("PrecinctID", PrecinctID + "");
        return mMap;
    }

    public HashMap<String, String> getSuperviseHomePageNum(int precinctId) {
        APICode = "617101";
        // Starts from an empty map rather than super.getReqData(), so the map holds only the three
        // keys put below.
        HashMap<String, String> mMap = new HashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String date = format.format(new Date());
        mMap.put("PlanDate", date);
        mMap.put("CheckUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        mMap.put("PrecinctID", precinctId + "");
        return mMap;
    }
}
