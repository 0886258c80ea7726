/*
 * Supplies the login parameters for the quality administration service and turns a prepared
 * BaseRequestBean into an encrypted request string. doRequest takes the API code from the bean the
 * wrapper points back to, puts it into a new request head beside the wrapper's Data, serializes
 * the envelope to JSON with fastjson and encrypts it with AESHelper.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseReq;
import com.brirador.wygljava.agent.helper.BaseReqHead;
import com.brirador.wygljava.agent.helper.BaseRequest;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

public class QualityAdministrationBean extends BBase {

    public HashMap<String, String> getQualityAdministrationLogin() {
        APICode = "1SR";
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("account", LocalStoreSingleton.getInstance().Account);
        return mMap;
    }

    public String doRequest(BaseRequestBean<?> reqData) {
        // The cast throws ClassCastException if the back reference is not a BBase. That bean must
        // have set APICode before this call, as the upload methods in this package do.
        BBase mBase = (BBase) reqData.t;
        BaseReq baseRequestBean = new BaseReq();
        baseRequestBean.Request = new BaseRequest();
        baseRequestBean.Request.Head = new BaseReqHead(mBase.APICode);
        baseRequestBean.Request.Data = reqData.Data;
        // Dates are written in the yyyy-MM-dd HH:mm:ss.SSS pattern, down to milliseconds, in place
        // of fastjson's default date output.
        String jsonData = JSON.toJSONStringWithDateFormat(baseRequestBean, "yyyy-MM-dd HH:mm:ss.SSS", SerializerFeature.WriteDateUseDateFormat);
        return AESHelper.encrypt(jsonData, "01234567890123456789012345678901");
    }
}
