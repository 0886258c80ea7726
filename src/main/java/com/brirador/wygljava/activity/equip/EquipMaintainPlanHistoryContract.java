/*
 * Pairs a view callback that receives maintenance records with the presenter call that requests
 * them by charge user id and a begin and end date given as strings.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import java.util.List;

/**
 * 我的维保记录：按日期查询
 */
class EquipMaintainPlanHistoryContract {
    public interface View extends BaseView {
        void onGetEquipMaintainHistorySuccess(List<MaintainPlanE> list);
    }

    public interface Presenter {
        void loadEquipMaintainHistory(int chargeUserId, String beginDate, String endDate);
    }
}
