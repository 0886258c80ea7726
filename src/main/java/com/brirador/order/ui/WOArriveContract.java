/*
 * Declares the arrive-order presenter call, taking the order id, remark and uploaded file group
 * id, and the view callback fired on success.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOArriveContract {

    public interface Presenter{
        void arriveOrder(long id, String remark, String groupId);
    }

    public interface View extends BaseView {
        void onArriveOrderSuccess();
    }
}
