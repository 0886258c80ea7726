/*
 * Thin model for the V10 server. Each method gets the ApiV10Retrofit singleton, calls the endpoint
 * of the same name with its arguments unchanged, applies RxHelper.transformer() and subscribes the
 * caller's raw Observer. Nothing is cached or kept here, so every call starts a fresh request.
 * Results, including errors, reach the caller only through that observer, and the methods share no
 * state, so they can be called in any order.
 */
package com.brirador.wygljava.V10.ui;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.http.ApiV10Retrofit;

import io.reactivex.Observer;

/**
 * V10 服务器的请求：转交 ApiV10Retrofit，结果只交给调用方的 observer
 */
public class V10Model implements IMvpModel {

    /**
     * Credentials are passed exactly as given; there is no check here for empty values.
     */
    public void login(String userName, String password, Observer subscriber) {
        ApiV10Retrofit.getInstance().login(userName, password)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadMenus(long userCode, long groupCode, long enterpriseId, String userName, Observer subscriber) {
        ApiV10Retrofit.getInstance().loadMenus(userCode, groupCode, enterpriseId, userName)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadTodoList(long userCode, Observer subscriber) {
        ApiV10Retrofit.getInstance().loadTodoList(userCode)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void loadUserInfo(String employeeId, Observer subscriber) {
        ApiV10Retrofit.getInstance().loadUserInfo(employeeId)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    /**
     * Paging values go to the endpoint as given; this method does not validate or adjust pageIndex
     * or pageSize.
     */
    public void loadDepartmentInfo(String enterpriseId, String departmentId, int pageIndex, int pageSize, Observer subscriber) {
        ApiV10Retrofit.getInstance().loadDepartmentInfo(enterpriseId, departmentId, pageIndex, pageSize)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void searchEmployees(String userName, Observer subscriber) {
        ApiV10Retrofit.getInstance().searchEmployees(userName)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }

    public void changePassword(String loginName, String oldPassword, String newPassword, Observer subscriber) {
        ApiV10Retrofit.getInstance().changePassword(loginName, oldPassword, newPassword)
                .compose(RxHelper.transformer())
                .subscribe(subscriber);
    }
}
