package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

/**
 * 接单
 */
class WOOrderAcceptContract {

    /**
     * onAcceptOrderSuccess is the only success signal. Failures are reported through the BaseView
     * methods.
     */
    public interface View extends BaseView {
        /**
         * 工单接单成功
         */
        void onAcceptOrderSuccess();
    }

    /**
     * The activity passes actionName as the English action name from WOActionBean, unchanged.
     */
    public interface Presenter {
        /**
         * 工单接单动作
         * @param orderId           工单ID
         * @param actionId          动作ID
         * @param actionName        动作类型码
         * @param serviceTypeId     报事分类ID
         */
        void acceptOrder(long orderId, long actionId, String actionName, long serviceTypeId);
    }
}
