/*
 * Builds the three park-inspection requests: 206101 fetches plan IDs, 206102 downloads plans for
 * comma-joined IDs, and 206103 uploads a result. The first two return parameter maps. The upload
 * returns the request bean, which wraps this object. Each method overwrites APICode, so the code
 * sent is the one from the last call.
 */
package com.brirador.wygljava.agent.data.bean.ParkingInspect;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE_Upload;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;

/**
 * 园区巡查请求
 */
public class B_ParkingInspect extends BBase {
    /**
     * The request is reused: parkingInspectUpload fills its Data on each call and returns the same
     * object.
     */
    BaseRequestBean request = new BaseRequestBean();

    public B_ParkingInspect() {
        // The request points back at this bean, so setting APICode later still reaches the request
        // that is sent.
        request.t = this;
    }

    /** 获取巡查IDS **/
    public HashMap<String, String> getParkingInspectID() {
        this.APICode = "206101";
        HashMap<String, String> data = super.getReqData();
        data.put("PlanDate", DataUtils.getNowToFormatLong());
        data.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        // HouseID is filled with the precinct read at call time, not the PrecinctID field captured
        // when the bean was built.
        data.put("HouseID", String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()));
        return data;
    }

    /** 获取巡查列表  逗号拼接IDS **/
    public HashMap<String, String> parkingInspectDown(String strIDs) {
        this.APICode = "206102";
        HashMap<String, String> data = super.getReqData();
        data.put("IDs", strIDs);
        data.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        return data;
    }

    /** 巡查结果上报 **/
    public BaseRequestBean parkingInspectUpload(ParkingInspectE_Upload e) {
        this.APICode = "206103";
        // Replaces any earlier Data, so a request returned by a previous call now carries this e
        // as well.
        request.Data = e;
        return this.request;
    }
}
