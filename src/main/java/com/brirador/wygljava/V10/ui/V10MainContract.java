/*
 * Pairs a Presenter that starts the menu load with a View that receives the loaded V10 menu list.
 */
package com.brirador.wygljava.V10.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.V10.V10MenuBean;

import java.util.List;

public class V10MainContract {
    public interface View extends BaseView {
        void onLoadMenuSuccess(List<V10MenuBean> result);
    }

    public interface Presenter {
        void loadMenus();
    }
}
