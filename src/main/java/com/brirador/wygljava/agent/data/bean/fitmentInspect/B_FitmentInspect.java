/*
 * Builds request payloads for fitment inspection appointments and their rectification follow-up.
 * Each method sets the inherited APICode to a fixed code, then does one of two things: it takes a
 * fresh parameter map from getReqData and adds its own keys, or, for the two upload calls, returns
 * the shared requestBean carrying an entity. APICode is overwritten on every call, so it holds the
 * code of whichever method ran last. The upload methods return the same BaseRequestBean instance
 * each time, so a second call replaces Data on a bean that an earlier caller may still hold.
 */
package com.brirador.wygljava.agent.data.bean.fitmentInspect;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeFollowSaveE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;

public class B_FitmentInspect extends BBase {

    /**
     * One bean reused by both upload methods. It is created once per instance and pointed back at
     * this object by the constructor.
     */
    BaseRequestBean requestBean =  new BaseRequestBean();

    public B_FitmentInspect()
    {
        this.requestBean.t = this;
    }

    /**
     * @return 通过HouseID的列表查询
     */
    public HashMap<String, String> getFitmentInspectID()
    {
        APICode = "204101";
        HashMap<String, String> map = super.getReqData();
        // PlanDate is always the current time, formatted by DataUtils.getNowToFormatLong; callers
        // cannot pass another date.
        map.put("PlanDate", DataUtils.getNowToFormatLong());
        map.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        // HouseID carries the stored precinct ID string whole. It is the same comma-separated list
        // that the local query code splits.
        map.put("HouseID", LocalStoreSingleton.getInstance().getResPrecinctIDs());
        return map;
    }


    /**
     * 验房预约下载
     */
    public HashMap<String, String> fitmentInspectDown(String IDs)
    {
        APICode = "204102";
        HashMap<String, String> map = super.getReqData();
        map.put("IDs", IDs);
        map.put("OpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        return map;
    }

    /**
     * 验房预约上传
     */
    public BaseRequestBean fitmentInspectUpload(FitmentInspectE fitmentInspectE)
    {
        APICode = "204103";
        // Replaces Data on the shared bean; the returned object is this.requestBean itself.
        requestBean.Data = fitmentInspectE;
        return this.requestBean;
    }

    /**
     * 验房预约整改记录进度
     */
    public HashMap<String, String> getFitmentInspectProgress(int ID)
    {
        APICode = "204104";
        HashMap<String, String> map = super.getReqData();
        // The int is turned into a string by concatenation, e.g. 37 becomes "37", because the map
        // holds only strings.
        map.put("ID",ID + "");
        return map;
    }

    /*------------------------------整改（住户，维修单，整改反馈）---------------------------*/
    /**
     * 根据网格下项目Id来获取属于那些住户
     * @param pageIndex 当前分页
     * @param pageSize 每页条数
     * @param status 种类
     * @return map
     */
    public HashMap<String, String> getFitmentReorganizeList(int pageIndex, int pageSize, int status)
    {
        APICode = "204111";
        HashMap<String, String> map = super.getReqData();
        map.put("PageIndex", pageIndex + "");
        map.put("PageSize", pageSize + "");
        map.put("UserID", LocalStoreSingleton.getInstance().getUserId() + "");
        map.put("FollowStatus", status + "");
        map.put("HouseID", LocalStoreSingleton.getInstance().getResPrecinctIDs());
        return map;
    }

    /**
     * 根据住户id来获取属于住户的列表
     * @param fitmentCheckDetailID 当前住户的id
     * @param status 种类
     * @return map
     */
    public HashMap<String, String> getFitmentReorganizeList(int fitmentCheckDetailID, int status)
    {
        // This overload has the same name as the paged one but a different code and keys. It
        // filters by one detail ID and sends no paging or house fields.
        APICode = "204112";
        HashMap<String, String> map = super.getReqData();
        map.put("FitmentCheckDetailID", fitmentCheckDetailID + "");
        map.put("FollowStatus", status + "");
        return map;
    }

    /**
     * 根据维修单id来获取反馈记录列表
     * @param detailID 项目id
     * @return map
     */
    public HashMap<String, String> getFitmentReorganizeFollowList(long detailID)
    {
        APICode = "204115";
        HashMap<String, String> map = super.getReqData();
        map.put("FitmentCheckDetailID", detailID + "");
        return map;
    }

    /**
     * 反馈记录
     * @return map
     */
    public BaseRequestBean addReorganizeFollow(FitmentInspectReorganizeFollowSaveE fitmentInspectReorganizeFollowSaveE)
    {
        APICode = "204113";
        requestBean.Data = fitmentInspectReorganizeFollowSaveE;
        return this.requestBean;
    }


}
