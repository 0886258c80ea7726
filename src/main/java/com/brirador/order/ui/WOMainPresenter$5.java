package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOTodayInfoCountBean;
import com.brirador.delegate.bean.work_order.type.WOTodayInfo;

import io.reactivex.ObservableEmitter;

/**
 * Callback for today's counts. The values are written to static WOTodayInfo entries, not to the
 * wrapper bean. Any reader of those entries therefore sees the latest successful load, and the
 * bean passes through unchanged.
 */
class WOMainPresenter$5 extends HttpObserver<WOTodayInfoCountBean> {

    final WOMainPresenter presenter;
    final ObservableEmitter<WOMenuWrapperBean> emitter;
    final WOMenuWrapperBean wrapperBean;

    WOMainPresenter$5(WOMainPresenter presenter, ObservableEmitter<WOMenuWrapperBean> emitter, WOMenuWrapperBean wrapperBean) {
        this.emitter = emitter;
        this.wrapperBean = wrapperBean;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(WOTodayInfoCountBean countBean) {
        WOTodayInfo.todayAdd.mCount = countBean.addCount;
        WOTodayInfo.todayTotalDeal.mCount = countBean.accomplishAllCount;
        WOTodayInfo.todaySelfDeal.mCount = countBean.accomplishMyCount;
        WOTodayInfo.todayClose.mCount = countBean.closeCount;
        this.emitter.onNext(this.wrapperBean);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        this.emitter.onError(throwable);
    }
}
