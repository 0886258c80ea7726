/*
 * Builds staff-hours requests. Saving a list of entries goes through one shared BaseRequestBean
 * whose t points at this bean. Deleting and listing return parameter maps from the base request
 * data. Each call first sets its own APICode.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.service.PostStaffHoursBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class B_StaffHours extends BBase {
    BaseRequestBean request = new BaseRequestBean();
    public B_StaffHours() {
        request.t = this;
    }

    /**
     * 新增/编辑
     * @param model
     */
    public BaseRequestBean getStaffHours(List<PostStaffHoursBean> model){
        APICode = "252009";
        request.Data = model;
        return request;
    }
    /**
     * 删除
     * @param CotorsId
     */
    public HashMap<String, String> getDelData(long CotorsId) {
        APICode = "252010";
        HashMap<String, String> q = super.getReqData();
        // The key is spelled CotorsId, and the ID is sent as decimal text.
        q.put("CotorsId",CotorsId+"");
        return q;
    }
    /**
     * 获取列表
     * @param ServiceID
     */
    public HashMap<String, String> getListData(long ServiceID) {
        APICode = "252008";
        HashMap<String, String> q = super.getReqData();
        // The key is ServiceId, with a lowercase d, unlike the B_Service calls.
        q.put("ServiceId",ServiceID+"");
        return q;
    }

}
