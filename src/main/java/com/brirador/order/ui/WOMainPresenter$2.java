package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.globle.LocalManager;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Callback for the custom-parameter request. It caches the list in LocalManager, then passes on
 * the unchanged wrapper bean. A failure ends the chain with the error.
 */
class WOMainPresenter$2 extends HttpObserver<List<WOCustomParamBean>> {

    final WOMainPresenter presenter;
    final ObservableEmitter<WOMenuWrapperBean> emitter;
    final WOMenuWrapperBean bean;

    WOMainPresenter$2(WOMainPresenter presenter, ObservableEmitter<WOMenuWrapperBean> emitter, WOMenuWrapperBean bean) {
        this.emitter = emitter;
        this.bean = bean;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<WOCustomParamBean> list) {
        LocalManager.getInstance().storeWOCustomParam(list);
        this.emitter.onNext(this.bean);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        this.emitter.onError(throwable);
    }
}
