/*
 * View contract for one inspection item's result: one callback receives the loaded result, the
 * other signals that a submitted result was accepted.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskResultBean;

class PRHInspectionTaskResultContract {

    public interface View extends BaseView {
        void onLoadResultSuccess(PRHTaskResultBean bean);

        void onSubmitSuccess();
    }
}
