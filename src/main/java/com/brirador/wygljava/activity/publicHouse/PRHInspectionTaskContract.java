/*
 * View contract for the task list screen: the presenter hands it the loaded tasks through
 * onLoadTaskSuccess.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;

import java.util.List;

class PRHInspectionTaskContract {

    public interface View extends BaseView {
        void onLoadTaskSuccess(List<PRHTaskBean> list);
    }
}
