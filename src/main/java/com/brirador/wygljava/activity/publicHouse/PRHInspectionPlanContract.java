/*
 * View contract for the plan list screen: on top of the BaseView calls, the presenter delivers the
 * loaded plans through onLoadPlanListSuccess.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanBean;

import java.util.List;

class PRHInspectionPlanContract {

    public interface View extends BaseView {
        void onLoadPlanListSuccess(List<PRHPlanBean> list);
    }
}
