/*
 * Declares both sides of the menu screen: the Presenter starts the login, menu and count requests,
 * and the View receives their results, which the activity chains as menu, then login, then counts.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;

import java.util.List;

public class CheckHouseMenuContract {

    public interface View extends BaseView {
        void onSSOLoginSuccess();
        void onLoadMenuSuccess(List<MenuBean> menu);
        void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> counts);
    }

    public interface Presenter {
        void ssoLogin(String loginToken);
        void loadMenu();
        void loadRealEstateServicesCount();
    }
}
