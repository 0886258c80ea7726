/*
 * Reuses TaskAdd's form and validation but saves through HX_B_Task.addNewTask instead of
 * B_Task.Save, and it does not send the PlanID or ids extras.
 */
package com.brirador.wygljava.activity.task;

import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.task.HXTaskE;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建任务（任务列表右上角“新增”）：与 TaskAdd 同一表单，以 6223 保存
 */
public class HXTaskAddAndModifyActivity extends TaskAdd {

    @Override
    void save() {
        HXTaskE task = new HXTaskE();
        task.TaskName = edtTaskName.getText().toString().trim();
        task.TaskContent = edtTaskContent.getText().toString().trim();
        task.FollowUserID = followUserID;
        task.StartDate = com.brirador.wygljava.agent.util.DataUtils.getNowToFormatShort();
        // The start and end are the same day: the end date copies today's short-format start date.
        task.EndDate = task.StartDate;
        task.PrecinctID = com.brirador.wygljava.agent.helper.LocalStoreSingleton.getInstance().getPrecinctID();
        // addNewTask takes a list, so the single task is wrapped in one. TaskAdd.onHttpSuccess
        // closes the screen for typeID 6203 or 6223.
        List<HXTaskE> list = new ArrayList<>();
        list.add(task);
        showLoadingMessage();
        mHttpTask.doRequest(new HX_B_Task().addNewTask(list));
    }
}
