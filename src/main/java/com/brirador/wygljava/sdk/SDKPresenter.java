/*
 * Connects SDKContract's view to SDKModel: each method starts one model request and turns its
 * outcome into a single view callback. Login and menu turn an empty or missing result into an
 * error message, while the two badge-count requests ignore failures and leave the view untouched.
 */
package com.brirador.wygljava.sdk;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.sdk.bean.MenuCountBean;
import com.brirador.wygljava.sdk.bean.MenuWrapperBean;
import com.brirador.wygljava.sdk.bean.PrecinctBean;

import java.util.List;

public class SDKPresenter extends BasePresenter<SDKContract.View, SDKModel> implements SDKContract.Presenter {

    @Override
    public void login(String app_db, String employeeNo, String passWord) {
        getModel().login(app_db, employeeNo, passWord, new HttpObserver<List<BAccountLogin>>() {
            @Override
            public void onSuccess(List<BAccountLogin> data) {
                // A successful reply with no accounts counts as a failed login, so updateUserInfo
                // only receives an element that exists.
                if (data == null || data.isEmpty()) {
                    getView().showErrorMsg("登录失败");
                    return;
                }
                // 与登录页相同，保存用户信息
                LocalStoreSingleton.getInstance().updateUserInfo(data.get(0));
                // The user info is stored before the view is notified, so the view's handler
                // already sees the new user.
                getView().onLoginSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }

    @Override
    public void loadRealEstateServicesCount() {
        getModel().loadRealEstateServicesCount(new HttpObserver<List<MenuCountBean>>() {
            @Override
            public void onSuccess(List<MenuCountBean> data) {
                // The list is passed on as received, with no null or empty check here.
                getView().onLoadRealEstateServicesCountSuccess(data);
            }

            @Override
            public void onFailure(String code, Throwable e) {
            }
        });
    }

    @Override
    public void loadPropertyServiceCount() {
        getModel().loadPropertyServiceCount(new HttpObserver<List<MenuCountBean>>() {
            @Override
            public void onSuccess(List<MenuCountBean> data) {
                getView().onLoadPropertyServiceCountSuccess(data);
            }

            @Override
            public void onFailure(String code, Throwable e) {
            }
        });
    }

    @Override
    public void loadPrecinctList(int userId) {
        getModel().loadPrecinctList(userId, new HttpObserver<List<PrecinctBean>>() {
            @Override
            public void onSuccess(List<PrecinctBean> data) {
                getView().onLoadPrecinctListSuccess(data);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Unlike the count requests, a precinct failure is reported so the view can react
                // to it.
                getView().onLoadPrecinctListFailure();
            }
        });
    }

    @Override
    public void loadMenu() {
        getModel().loadMenu(new HttpObserver<List<MenuWrapperBean>>() {
            @Override
            public void onSuccess(List<MenuWrapperBean> data) {
                // Only the first wrapper's Menus is used; a reply with two wrappers shows just the
                // first one's menus.
                if (data != null && !data.isEmpty() && data.get(0).Menus != null) {
                    getView().onLoadMenuSuccess(data.get(0).Menus);
                } else {
                    getView().showErrorMsg("解析菜单失败");
                }
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
