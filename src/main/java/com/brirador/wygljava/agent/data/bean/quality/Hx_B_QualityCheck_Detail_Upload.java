/*
 * Wraps a list of saved check-detail entries for the normal or the supervise detail upload, and
 * APICode selects which one. The constructor creates the wrapper once, and each call replaces its
 * Data and returns the same wrapper.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.List;

public class Hx_B_QualityCheck_Detail_Upload extends BBase {
    public BaseRequestBean t;

    public Hx_B_QualityCheck_Detail_Upload() {
        t = new BaseRequestBean();
        t.t = this;
    }

    public BaseRequestBean Upload(List<HxCheckDetailE_Save> list) {
        APICode = "612103";
        t.Data = list;
        return t;
    }

    public BaseRequestBean superviseUpload(List<HxCheckDetailE_Save> list) {
        APICode = "617107";
        t.Data = list;
        return t;
    }

}
