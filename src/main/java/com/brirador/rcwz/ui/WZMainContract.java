/*
 * The home-screen contract: the view receives the menu list, and the presenter offers two ways to
 * get it, with or without logging in first.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MenuBean;

import java.util.List;

/**
 * 物资管理首页：加载菜单
 */
public class WZMainContract {

    public interface View extends BaseView {
        void onGetMenuSuccess(List<MenuBean> menuList);
    }

    public interface Presenter {
        /**
         * 账号密码登录后加载菜单
         */
        void loadMenu(String account, String password, String precinctId, String mode);

        /**
         * 以已保存的会话加载菜单
         */
        void getMenuList(String mode);
    }
}
