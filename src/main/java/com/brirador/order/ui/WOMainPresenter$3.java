package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.globle.LocalManager;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Callback for the style-list request. It stores the styles in LocalManager and then emits the
 * wrapper bean it was built with. The style list itself is not forwarded.
 */
class WOMainPresenter$3 extends HttpObserver<List<WOStyleBean>> {

    final WOMainPresenter presenter;
    final ObservableEmitter<WOMenuWrapperBean> emitter;
    final WOMenuWrapperBean bean;

    WOMainPresenter$3(WOMainPresenter presenter, ObservableEmitter<WOMenuWrapperBean> emitter, WOMenuWrapperBean bean) {
        this.emitter = emitter;
        this.bean = bean;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<WOStyleBean> list) {
        LocalManager.getInstance().storeWOStyle(list);
        this.emitter.onNext(this.bean);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        this.emitter.onError(throwable);
    }
}
