/*
 * Pairs the delay view's success callback with a request that takes the order id, the reason, the
 * extra days and an optional file group.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

/**
 * 描述：延期申请
 */
class WOApplyDelayContract {
    public interface View extends BaseView {
        void onDelaySuccess();
    }

    public interface Presenter {
        void applyDelayOrder(long orderId, String remark, Integer slaExtDay, String fileGroupId);
    }
}
