/*
 * Contract for the back-order screen: the presenter's backOrder submits, and the view's
 * onBackOrderSuccess reports completion.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOBackOrderContract {

    public interface View extends BaseView {

        void onBackOrderSuccess();
    }

    public interface Presenter {
        void backOrder(long orderId, long backStepId, String backCause, String attachGroupId);
    }
}
