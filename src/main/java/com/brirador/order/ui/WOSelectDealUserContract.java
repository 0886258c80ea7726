/*
 * Pairs the view callback with the presenter request for the users bound to one order action's
 * flow.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

class WOSelectDealUserContract {
    public interface View extends BaseView {
        void onLoadFlowBindUserSuccess(List<UserBean> data);
    }

    public interface Presenter {
        void loadFlowBindUser(long precinctId, long orderId, long actionId);
    }
}
