/*
 * Runs the three network requests for the menu screen through SDKModel and turns each HttpObserver
 * result into a View callback. loadMenu closes the loading indicator on both outcomes and unwraps
 * the menu. ssoLogin forwards success without its payload and shows the error on failure.
 * loadRealEstateServicesCount forwards the count list exactly as received, including null, which
 * the activity then ignores.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.sdk.SDKModel;
import com.brirador.wygljava.sdk.bean.MenuCountBean;
import com.brirador.wygljava.sdk.bean.MenuWrapperBean;

import java.util.List;

public class CheckHouseMenuPresenter extends BasePresenter<CheckHouseMenuContract.View, SDKModel> implements CheckHouseMenuContract.Presenter {

    @Override
    public void ssoLogin(String loginToken) {
        getModel().ssoLogin(loginToken, new HttpObserver<Object>() {

            @Override
            public void onSuccess(Object data) {
                getView().onSSOLoginSuccess();
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                getView().showErrorMsg(msg, e.getMessage());
            }
        });
    }

    @Override
    public void loadMenu() {
        getModel().loadMenu(new HttpObserver<List<MenuWrapperBean>>() {

            @Override
            public void onSuccess(List<MenuWrapperBean> data) {
                getView().closeLoading();
                if(data != null && !data.isEmpty()) {
                    // Only the first wrapper's Menus is used. A null or empty response shows a
                    // parse error instead of calling onLoadMenuSuccess, which leaves the
                    // activity's login and count steps unstarted.
                    getView().onLoadMenuSuccess((data.get(0)).Menus);
                } else {
                    getView().showErrorMsg("解析菜单失败");
                }
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(msg, e.getMessage());
            }
        });
    }

    @Override
    public void loadRealEstateServicesCount() {
        getModel().loadRealEstateServicesCount(new HttpObserver<List<MenuCountBean>>() {
            @Override
            public void onSuccess(List<MenuCountBean> data) {
                getView().onLoadRealEstateServicesCountSuccess(data);
            }

            @Override
            public void onFailure(String msg, Throwable e) {

            }
        });
    }
}
