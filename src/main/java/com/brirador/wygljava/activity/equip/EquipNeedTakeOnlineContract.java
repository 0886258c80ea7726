/*
 * Declares the contract for the pending-task screen. The presenter loads a filtered, paged task
 * list or runs one action on a list of task ids for a task user. The view receives the loaded
 * tasks, or, after the action succeeds, the same ids that were sent.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;

import java.util.List;

/**
 * 设备待接单：任务列表与接单/取消接单
 */
class EquipNeedTakeOnlineContract {
    public interface View extends BaseView {
        void onLoadTakeTaskSuccess(List<InspectTaskE> list);

        void onDoTaskActionSuccess(List<Long> list);
    }

    public interface Presenter {
        void loadNeedTakeTaskList(long houseId, long taskUserId, String taskName, int receiveState, int inspectStatus,
                                  String taskDate, String location, int cycleType, int pageIndex, int pageSize);

        void doTaskAction(long taskUserId, List<Long> ids);
    }
}
