/*
 * Declares the Presenter requests SDKFragment issues and the View methods SDKFragment implements
 * to receive their results. Precinct loading is the only request with a failure callback.
 */
package com.brirador.wygljava.sdk;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;
import com.brirador.wygljava.sdk.bean.PrecinctBean;

import java.util.List;

public class SDKContract {

    public interface Presenter {
        /**
         * SDKFragment passes its cookie as app_db, its account as employeeNo, and a fixed
         * password.
         */
        void login(String app_db, String employeeNo, String passWord);

        void loadRealEstateServicesCount();

        void loadPropertyServiceCount();

        void loadPrecinctList(int userId);

        void loadMenu();
    }

    public interface View extends BaseView {
        void onLoginSuccess();

        void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> menuCountBeans);

        void onLoadPropertyServiceCountSuccess(List<MenuCountBean> menuCountBeans);

        void onLoadPrecinctListSuccess(List<PrecinctBean> precinctBeans);

        void onLoadPrecinctListFailure();

        void onLoadMenuSuccess(List<MenuBean> menuBeans);
    }
}
