/*
 * View contract for the device-or-fault picker: either kind of list arrives through
 * onLoadListSuccess.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;

import java.util.List;

class PRHSelectAssertOrFaultContract {

    public interface View extends BaseView {
        void onLoadListSuccess(List<PRHAssertBean> list);
    }
}
