/*
 * Builds the request that saves a device location under API code 45, wrapping the location in one
 * reusable request bean.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.matter.MobileTokenKeyLocationE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

public class BMobileTokenKeyLocation extends BBase {
    public BaseRequestBean t = new BaseRequestBean<>();

    public BMobileTokenKeyLocation() {
        t.t = this;
    }

    /**
     * Returns the same bean t on every call, overwriting the Data set by the previous call.
     */
    public BaseRequestBean saveLocation(MobileTokenKeyLocationE mobileTokenKeyLocationE) {
        APICode = "45";
        t.Data = mobileTokenKeyLocationE;
        return t;
    }
}
