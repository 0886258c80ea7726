/*
 * Builds meter-reading requests: counts and paged downloads as maps, and uploads as a request bean
 * whose Data is the reading. The user id and HouseID come from LocalStoreSingleton. Each code is
 * the app name with a number appended.
 */
package com.brirador.wygljava.agent.data.bean.meterRead;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

public class B_MeterRead extends BBase {

    public B_MeterRead()
    {
        // Works even though t is declared below, because field initializers run before the
        // constructor body.
        t.t = this;
    }

    BaseRequestBean t = new BaseRequestBean();

    public HashMap<String, String> getMeterCount(String AppName){
        // Uses string concatenation, so AppName "X" yields "X2027".
        APICode = AppName + 2027;
        HashMap<String, String> map = super.getReqData();
        map.put("UserID",String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        map.put("HouseID",String.valueOf(LocalStoreSingleton.getInstance().getResPrecinctIDs()));

        return map;
    }

    public HashMap<String, String> meterDown(String AppName,int pageIndex,int pageSize){
        APICode = AppName + 2028;
        HashMap<String, String> map = super.getReqData();
        
        map.put("UserID",String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        map.put("HouseID",String.valueOf(LocalStoreSingleton.getInstance().getResPrecinctIDs()));
        map.put("PageIndex",String.valueOf(pageIndex));
        map.put("PageSize",String.valueOf(pageSize));

        return map;
    }
    
    /**
     * Returns the shared bean t with its Data replaced, so two uploads built before sending share
     * one object.
     */
    public BaseRequestBean meterUpload(String AppName,MeterReadE_Save meterE){
        APICode = AppName + 2023;
        
        t.Data = meterE;

        return t;
    }

}
