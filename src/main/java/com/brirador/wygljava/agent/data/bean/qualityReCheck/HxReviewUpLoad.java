/*
 * Holds one review result for upload. Each Upload call builds a fresh BaseRequestBean pointing
 * back at this bean, sets APICode and stores the list as Data.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.List;

public class HxReviewUpLoad extends BBase {

    public BaseRequestBean t;
    public String ReviewDate;
    public int ReviewUserID;
    public String ReviewResult;
    public int IsReviewPass;
    public int ID;

    public BaseRequestBean Upload(List<HxReviewUpLoad>list) {
        APICode = "6151";
        t =new BaseRequestBean();
        t.t = this;
        t.Data=list;
        return t;
    }
}
