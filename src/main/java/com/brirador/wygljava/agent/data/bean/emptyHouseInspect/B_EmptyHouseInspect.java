/*
 * Builds the request payloads for the empty-shop inspection calls. Each method first sets the
 * inherited APICode. It then returns either a string map from getReqData, filled with the current
 * date, user or precinct, or the shared request object carrying an entity. Every call overwrites
 * APICode on this instance, so APICode only reflects the latest call.
 */
package com.brirador.wygljava.agent.data.bean.emptyHouseInspect;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;

public class B_EmptyHouseInspect extends BBase{
    /**
     * One request object serves every upload call on this instance, and the constructor points its
     * t back at this bean.
     */
    BaseRequestBean request = new BaseRequestBean();

    public B_EmptyHouseInspect(){
        request.t = this;
    }

    /** 获取巡检IDS **/
    public HashMap<String, String> getEmptyHouseInspectID(){
        this.APICode = "205101";

        HashMap<String, String> data = super.getReqData();
        data.put("PlanDate", DataUtils.getNowToFormatLong());
        data.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        // HouseID is filled with the precinct ID from the local store, not with a house-specific
        // value.
        data.put("HouseID", String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()));

        return data;
    }

    /** 获取巡检列表  逗号拼接IDS **/
    public HashMap<String, String> emptyHouseInspectDown(String strIDs){
        this.APICode = "205102";

        HashMap<String, String> data = super.getReqData();
        data.put("IDs", strIDs);
        data.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));

        return data;
    }

    //空铺巡场上报接口
    public BaseRequestBean emptyHouseInspectUpload(EmptyHouseInspectE etyHouseInspectE){
        this.APICode = "205103";
        // Data is replaced on the shared object, so a reference returned by an earlier call now
        // carries this entity too.
        request.Data = etyHouseInspectE;
        return this.request;
    }
}
