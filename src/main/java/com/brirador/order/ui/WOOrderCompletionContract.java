/*
 * Declares the order-completion contracts: the view's success callback, and the presenter call
 * carrying ids, upload group ids, remark and amount.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOOrderCompletionContract {
    public interface View extends BaseView{


        void onCompleteOrderSuccess();
    }

    public interface Presenter{

        void completeOrder(long orderId, long actionId, String actionNameEn, long classifyId, String beforeFileGroupId
                , String afterFileGroupId, String sureFileGroupId, String remark, float servicePayAmount);



    }
}
