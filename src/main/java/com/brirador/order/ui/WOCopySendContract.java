/*
 * Pairs the presenter's single copy-send request with the view's success callback.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

class WOCopySendContract {

    public interface Presenter {
        void copySendOrder(String actionNameEn, long orderId, String des, String groupId, List<UserBean> userList);
    }

    public interface View extends BaseView {

        void onCopySendSuccess();
    }
}
