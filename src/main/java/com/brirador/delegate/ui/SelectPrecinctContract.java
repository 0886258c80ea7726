/*
 * Defines the precinct picker's view callback for a loaded precinct list, and a presenter that
 * loads it from a key and a wonumber.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.PrecinctBean;

import java.util.List;

public class SelectPrecinctContract {

    public interface View extends BaseView {
        void onLoadPrecinctListSuccess(List<PrecinctBean> precinctList);
    }

    public interface Presenter {
        /**
         * 未配置V10服务器地址时先以 key/wonumber 登录
         */
        void loadPrecinctList(String key, String wonumber);
    }
}
