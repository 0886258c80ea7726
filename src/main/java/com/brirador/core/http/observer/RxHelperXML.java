/*
 * Returns a transformer that only moves subscription onto the io scheduler and delivery onto the
 * main thread, leaving items unchanged.
 */
package com.brirador.core.http.observer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方接口的回复不是 HttpResult 包装：只切换线程，原样交给观察者
 */
public class RxHelperXML {

    public static <T> ObservableTransformer<T, T> transformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
