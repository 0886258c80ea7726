/*
 * Forwards both menu requests to CommonModel with identical callbacks, so the view is told the
 * same thing whether or not a login came first.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MenuBean;

import java.util.List;

public class WZMainPresenter extends BasePresenter<WZMainContract.View, CommonModel> implements WZMainContract.Presenter {

    @Override
    public void loadMenu(String account, String password, String precinctId, String mode) {
        getModel().loadMenu(account, password, precinctId, mode, menuObserver());
    }

    @Override
    public void getMenuList(String mode) {
        getModel().getMenuList(mode, menuObserver());
    }

    /**
     * Builds a new observer for each call instead of sharing one. Both callbacks close loading
     * before reporting the menu or the error.
     */
    private HttpObserver<List<MenuBean>> menuObserver() {
        return new HttpObserver<List<MenuBean>>() {
            @Override
            public void onSuccess(List<MenuBean> result) {
                getView().closeLoading();
                getView().onGetMenuSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        };
    }
}
