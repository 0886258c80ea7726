/*
 * Builds request payloads for task operations: each method first writes the inherited APICode and
 * then returns either the shared request wrapper with its Data set, or the map from
 * super.getReqData() with ID fields added. The request field is created once and points back at
 * this object, so every wrapper-returning call hands back the same BaseRequestBean and overwrites
 * its Data; use one result before making the next call.
 */
package com.brirador.wygljava.agent.data.bean.task;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.task.TaskE_Save;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class B_Task extends BBase {
    /**
     * Single wrapper reused by Save, getTaskList and saveTaskStep; the constructor binds its t
     * field to this instance.
     */
    BaseRequestBean<B_Task> request = new BaseRequestBean<>();

    public int Code;
    public String Summary;

    public B_Task() {
        request.t = this;
    }

    public BaseRequestBean Save(List<TaskE_Save> list) {
        APICode = "6203";
        request.Data = list;
        return request;
    }

    //任务列表
    public BaseRequestBean getTaskList(GetListByQueryE getListByQueryE) {
        APICode = "6201";
        request.Data = getListByQueryE;
        return request;
    }

    /**
     * 任务内容
     */
    public HashMap<String, String> getTaskStep(long TaskID) {
        APICode = "6202";
        // Example: TaskID 57 adds "ID" -> "57" to the base map.
        HashMap<String, String> params = super.getReqData();
        params.put("ID", String.valueOf(TaskID));
        return params;
    }

    /**
     * 删除步骤/任务
     */
    public HashMap<String, String> delTaskStep(long taskStepId) {
        APICode = "6212";
        HashMap<String, String> params = super.getReqData();
        params.put("ID", String.valueOf(taskStepId));
        return params;
    }

    //分配任务
    public HashMap<String, String> AssignTaskStep(long id, int fromUserId, int toUserId) {
        APICode = "6204";
        HashMap<String, String> params = super.getReqData();
        params.put("ID", String.valueOf(id));
        params.put("FromUserID", String.valueOf(fromUserId));
        params.put("ToUserID", String.valueOf(toUserId));
        return params;
    }

    //新建步骤/任务
    public BaseRequestBean saveTaskStep(TaskStepE taskStepE) {
        APICode = "6211";
        request.Data = taskStepE;
        return request;
    }

    public HashMap<String,String> getStepImage(long fileID) {
        APICode = "9902";
        HashMap<String, String> params = super.getReqData();
        params.put("FileID", String.valueOf(fileID));
        return params;
    }
}
