package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOTransferContract {
    public interface View extends BaseView {

        /**
         * 转单成功
         */
        void onTransferOrderSuccess();
    }

    public interface Presenter {

        /**
         * 工单转单
         *
         * @param orderActionName 工单行为名称(英文)
         * @param orderId         工单ID
         * @param formUserID      转单人用户Id
         * @param toOperatorID    接单人用户Id
         * @param remark          转单说明
         */
        void transferOrder(String orderActionName, long orderId, long formUserID, long toOperatorID, String remark);
    }
}
