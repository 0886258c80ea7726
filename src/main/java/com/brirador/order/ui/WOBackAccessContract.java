/*
 * Pairs the visit screen's success callback with the presenter call that submits the visit map.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

import java.util.Map;

class WOBackAccessContract {

    public interface View extends BaseView {

        void onVisitOrderSuccess();
    }

    public interface Presenter {

        void visitOrder(Map<String,Object> map);
    }

}
