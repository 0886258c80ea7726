/*
 * Builds the recheck requests: the list, the parent IDs of a recheck, the problem for one parent
 * ID, the upload of recheck items and an image fetch by file ID. The first four share one
 * BaseRequestBean made in the constructor, and each sets APICode, replaces Data and returns that
 * wrapper. getStepImage instead returns a plain parameter map from the base request data.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class B_QualityReCheck extends BBase {

    BaseRequestBean t;

    public B_QualityReCheck() {
        // The back reference lets the request builder read this bean's APICode when it serializes
        // the wrapper.
        t = new BaseRequestBean();
        t.t = this;
    }

    /**
     * 复查列表数据
     *
     * @param get
     */
    public BaseRequestBean getReCheckList(QualityReCheckE.QualityReCheckE_GetByUserID get) {
        APICode = "6312";
        // The query object is stored itself, not copied, so changes made to it before
        // serialization are sent.
        t.Data = get;
        return t;
    }

    /**
     * 复查详情页信息
     *
     * @param get
     */
    public BaseRequestBean getParentIDsByReCheckID(QualityReCheckDetailE.QualityReCheckDetailE_GetParentIDs get) {
        APICode = "6313";
        t.Data = get;
        return t;
    }

    /**
     * 复查根据ParentID获得问题信息
     *
     * @param get
     */
    public BaseRequestBean getParentByID(QualityReCheckDetailE.QualityReCheckDetailE_ParentID get) {
        APICode = "6314";
        t.Data = get;
        return t;
    }

    /**
     * 复查 单个复查项上传
     *
     * @param get
     */
    public BaseRequestBean upload(List<QualityReCheckDetailE.QualityReCheckDetailE_Save> get) {
        APICode = "6315";
        t.Data = get;
        return t;
    }

    public HashMap<String, String> getStepImage(long fileID) {
        APICode = "9902";
        HashMap<String, String> mMap = super.getReqData();
        // String.valueOf keeps the full long, so 12345678901 is sent unchanged rather than cut to
        // an int.
        mMap.put("FileID", String.valueOf(fileID));
        return mMap;
    }
}
