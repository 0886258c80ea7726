/*
 * Contract for the charge screen: the presenter's orderPayment submits the charge, and the view
 * receives the resulting WOChargeBean through showChargeSuccess.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.WOChargeBean;

class WOChargeContract {

    interface View extends BaseView {
        void showChargeSuccess(WOChargeBean data);
    }

    interface Presenter {
        void orderPayment(long orderId, String laborCosted, String materialsCosted, String otherCosted, int paymentType, String paymentRemark);
    }
}
