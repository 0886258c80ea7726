/*
 * Screen callbacks a presenter drives: a loading dialog with text or upload progress, error
 * messages, and a notice when a request finishes.
 */
package com.brirador.delegate.base;

import com.brirador.core.mvp.IMvpView;

/**
 * @desc 基础view：加载框、错误提示、请求结束
 */
public interface BaseView extends IMvpView {

    void showLoading(String msg);

    void closeLoading();

    void showErrorMsg(String msg);

    void showErrorMsg(String errorCode, String msg);

    void onHttpFinish();

    void updateLoadingProgress(long total, long progress, int count, int all);
}
