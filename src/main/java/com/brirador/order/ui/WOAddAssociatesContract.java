/*
 * Pairs the add-associates view, which adds a success callback to BaseView, with a presenter that
 * takes parallel per-user lists for one order.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

import java.util.List;

/**
 * 描述：添加协作人
 */
class WOAddAssociatesContract {
    public interface View extends BaseView {
        void onAddAssociatesSuccess();
    }

    public interface Presenter {
        void addAssociates(long orderId, List<Long> userIds, List<String> userNames, List<Float> workTimes);
    }
}
