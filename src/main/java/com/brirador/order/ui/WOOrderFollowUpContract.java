/*
 * Declares the follow-up screen's success callback and the presenter call that posts a follow-up.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOOrderFollowUpContract {
    public interface View extends BaseView {
        void onFollowUpSuccess();
    }

    public interface Presenter {
        void followUpOrder(long orderId,int followUpType,String followUpTypeReason,String followUpId);
    }
}
