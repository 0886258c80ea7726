/*
 * View contract that presenters call when a request ends or fails.
 */
package com.brirador.rcwz.base;

import com.brirador.core.mvp.IMvpView;

/**
 * 物资管理页面的基础view：请求结束关闭加载框、提示错误
 */
public interface BaseView extends IMvpView {

    void closeLoading();

    void showErrorMsg(String errorCode, String msg);
}
