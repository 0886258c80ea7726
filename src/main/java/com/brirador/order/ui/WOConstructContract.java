/*
 * Pairs the construct screen's success callback with the presenter request that sends an order id,
 * content text and picture ids.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOConstructContract {

    public interface View extends BaseView {

        void onConstructOrderSuccess();

    }

    public interface Presenter {

        void constructOrder(long orderId, String content, String picIds);

    }

}
