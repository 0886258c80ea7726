/*
 * Presenter contract: attachView receives the view, and detachView releases it.
 */
package com.brirador.core.mvp;

/**
 * MVP 的 Presenter：由代理在界面创建时绑定、销毁时解绑
 */
public interface IMvpPresenter<V extends IMvpView> {

    void attachView(V view);

    void detachView();
}
