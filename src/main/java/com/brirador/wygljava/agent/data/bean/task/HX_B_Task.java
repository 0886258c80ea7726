/*
 * Request builder for a second set of task calls, following the same pattern: set APICode, then
 * fill either the shared request wrapper's Data or a parameter map from super.getReqData().
 * getTaskDetail, deleleTaskStep, assignTask and addTaskStep use the same codes and keys as the
 * matching B_Task methods, while addNewTask, getTaskList and getTaskDesk use their own codes.
 */
package com.brirador.wygljava.agent.data.bean.task;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.task.HXTaskE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

public class HX_B_Task extends BBase {
    /**
     * Shared across addNewTask, getTaskList and addTaskStep, so each call overwrites Data on the
     * same returned object.
     */
    BaseRequestBean<HX_B_Task> request = new BaseRequestBean<>();
    public int Code;
    public String Summary;

    public HX_B_Task() {
        request.t = this;
    }

    //新建任务
    public BaseRequestBean addNewTask(List<HXTaskE> hxTaskE) {
        APICode = "6223";
        request.Data = hxTaskE;
        return request;
    }

    //任务列表
    public BaseRequestBean getTaskList(HXTaskListReqE hxTaskListReqE) {
        APICode = "6221";
        request.Data = hxTaskListReqE;
        return request;
    }


    //任务详情
    public HashMap<String, String> getTaskDetail(long taskId) {
        APICode = "6202";
        HashMap<String, String> params = super.getReqData();
        // Concatenation gives the decimal text, so 42 becomes "42", the same result as
        // String.valueOf.
        params.put("ID", taskId + "");
        return params;
    }

    //删除任务或步骤
    public HashMap<String, String> deleleTaskStep(long taskStepId) {
        APICode = "6212";
        HashMap<String, String> params = super.getReqData();
        params.put("ID", taskStepId + "");
        return params;
    }

    //分配任务
    public HashMap<String, String> assignTask(long TaskID, int FromUserID, int ToUserID) {
        APICode = "6204";
        HashMap<String, String> params = super.getReqData();
        params.put("ID", TaskID + "");
        params.put("FromUserID", FromUserID + "");
        params.put("ToUserID", ToUserID + "");
        return params;
    }

    //增加任务步骤
    public BaseRequestBean addTaskStep(TaskStepE taskStepE) {
        APICode = "6211";
        request.Data = taskStepE;
        return request;
    }

    //任务概览
    public HashMap<String, String> getTaskDesk() {
        // Adds no keys; only APICode distinguishes this map.
        APICode = "6224";
        return super.getReqData();
    }
}
