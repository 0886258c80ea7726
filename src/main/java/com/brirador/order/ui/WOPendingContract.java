/*
 * Pairs the hold-order success callback with the presenter request that carries the order id and
 * remark.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOPendingContract {

    public interface View extends BaseView {
        void onPendingOrderSuccess();
    }

    public interface Presenter {
        void pendingOrder(long orderId, String remark);
    }

}
