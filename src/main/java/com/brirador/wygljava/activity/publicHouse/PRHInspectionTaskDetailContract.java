/*
 * View contract for the inspection item list of one task, delivered through
 * onLoadTaskDetailSuccess.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;

import java.util.List;

class PRHInspectionTaskDetailContract {

    public interface View extends BaseView {
        void onLoadTaskDetailSuccess(List<PRHTaskDetailBean> list);
    }
}
