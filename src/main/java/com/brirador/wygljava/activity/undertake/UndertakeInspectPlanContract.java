/*
 * Pairs the plan screen's result callback with the plan-list request, so the activity and
 * presenter depend only on these two interfaces.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;

import java.util.List;

class UndertakeInspectPlanContract {

    public interface View extends BaseView {
        void onLoadPlanListSuccess(List<UndertakeListBean> beans);
    }

    public interface Presenter {
        /**
         * Callers pass arguments positionally in this order.
         */
        void loadUndertakePlanList(long userId, int type, int submitStatus, int scheduleStatus, String scheduleTaskCode, String startDate,
                String endDate, int pageIndex, int pageSize);
    }
}
