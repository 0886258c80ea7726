/*
 * Pairs the return-step picker's view and presenter: the presenter loads the steps for an order
 * id, and the view receives the list.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.TypeWrapperBean;

import java.util.List;

public class SelectTypeContract {

    public interface View extends BaseView {
        void onLoadTypeListSuccess(List<TypeWrapperBean> typeList);
    }

    public interface Presenter {
        /**
         * @param param 工单ID，列出该工单可退回的步骤
         */
        void loadTypeList(String param);
    }
}
