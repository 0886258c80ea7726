package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback for the to-do count request. It merges the returned code-to-count entries into the map
 * shared with the final observer, then emits the wrapper bean.
 */
class WOMainPresenter$4 extends HttpObserver<HashMap<String, Integer>> {

    final WOMainPresenter presenter;
    final Map todoMap;
    final ObservableEmitter<WOMenuWrapperBean> emitter;
    final WOMenuWrapperBean wrapperBean;

    WOMainPresenter$4(WOMainPresenter presenter, Map todoMap, ObservableEmitter<WOMenuWrapperBean> emitter, WOMenuWrapperBean wrapperBean) {
        this.todoMap = todoMap;
        this.emitter = emitter;
        this.wrapperBean = wrapperBean;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(HashMap<String, Integer> map) {
        // A code already in the map takes the newly returned count.
        this.todoMap.putAll(map);
        this.emitter.onNext(this.wrapperBean);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        this.emitter.onError(throwable);
    }
}
