/*
 * Declares the two sides of the classification picker: the presenter loads one level of
 * classifications for a user, parent id and style id, and the view receives the loaded list.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.WOClassifyBean;

import java.util.List;

class WOSelectReportClassifyContract {
    public interface View extends BaseView {

        /**
         * 加载报事分类成功
         */
        void onLoadOrderClassifySuccess(List<WOClassifyBean> classifyList);
    }

    public interface Presenter {

        /**
         * 根据父节点加载报事工单分类
         */
        void loadOrderClassify(long userId, long parentId, int styleId);
    }
}
