/*
 * Pairs the close screen's success callback with the call that sends the order id, reason and file
 * group.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

/**
 * 工单异常关闭
 */
class WOClosedContract {
    public interface View extends BaseView {

        void onClosedSuccess();
    }

    public interface Presenter {

        void closedOrder(long orderId, String remark, String fileGroupId);
    }

}
