/*
 * Declares the single reject call and its success callback shared by WOOrderRejectActivity and
 * WOOrderRejectPresenter.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOOrderRejectContract {

    public interface Presenter {

        void rejectOrder(long orderId, long actionId, String actionEnName, String fileGroupId, String opinion);

    }

    public interface View extends BaseView {

        void onRejectOrderSuccess();

    }

}
