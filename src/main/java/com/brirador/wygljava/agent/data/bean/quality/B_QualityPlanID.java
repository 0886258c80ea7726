/*
 * Builds the three requests of the classic quality check: today's plan IDs, the download of plans
 * by condition, and the upload of results. The first two return parameter maps. Save instead wraps
 * this bean and the result list in a BaseRequestBean.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 品质检查（经典）：今日计划ID列表、按ID下载计划、上传检查结果
 */
public class B_QualityPlanID extends BBase {

    public int ID;

    /** 本人今日待检计划的ID */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "6101";
        HashMap<String, String> mMap = super.getReqData();
        // The user ID comes from LocalStoreSingleton and the date from
        // DataUtils.getNowToFormatShort at call time. A request built just before midnight
        // therefore carries that day's date.
        mMap.put("PlanUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        mMap.put("PlanDate", DataUtils.getNowToFormatShort());
        return mMap;
    }

    /** 按条件（如 " and a.ID in(1,2)"）下载计划及细项 */
    public HashMap<String, String> getReqData_Down(String condition) {
        APICode = "6102";
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("Condition", condition);
        return mMap;
    }

    /** 上传检查结果（QualityPlanE_Save 列表） */
    public BaseRequestBean Save(List list) {
        APICode = "6103";
        BaseRequestBean request = new BaseRequestBean();
        // The bean itself rides in the request as t, so the 6103 code set just above travels with
        // the list.
        request.t = this;
        request.Data = list;
        return request;
    }
}
