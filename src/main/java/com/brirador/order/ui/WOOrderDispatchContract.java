/*
 * Pairs the dispatch screen's single success callback with the presenter call that sends a
 * dispatch; loading and error display come from BaseView.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

class WOOrderDispatchContract {
    public interface View extends BaseView {
        void onDispatchOrderSuccess();
    }

    public interface Presenter {
        /**
         * repairsLimitTime is a boxed Long, so a caller may pass null, unlike the primitive ids.
         */
        void dispatchOrder(long orderId,long workOrderType,String repairsUserCode,String repairsUserName,String repairsReason, Long repairsLimitTime,String etRepairsForOtherReamrk, String groupId, long dispatchOrderUdop,List<UserBean> users);
    }
}
