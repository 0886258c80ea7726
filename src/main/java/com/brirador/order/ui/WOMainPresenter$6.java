package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

/**
 * Callback for the menu request, which is the first step of the chain. Null menu lists are
 * replaced with empty ones, so the later steps can loop over them.
 */
class WOMainPresenter$6 extends HttpObserver<WOMenuWrapperBean> {

    final WOMainPresenter presenter;
    final ObservableEmitter<WOMenuWrapperBean> emitter;

    WOMainPresenter$6(WOMainPresenter presenter, ObservableEmitter<WOMenuWrapperBean> emitter) {
        this.emitter = emitter;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(WOMenuWrapperBean wrapperBean) {
        if (wrapperBean.myFunc == null) {
            wrapperBean.myFunc = new ArrayList<>();
        }
        if (wrapperBean.myTodo == null) {
            wrapperBean.myTodo = new ArrayList<>();
        }
        this.emitter.onNext(wrapperBean);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        this.emitter.onError(throwable);
    }
}
