/*
 * Builds ObservableTransformers that unwrap an HttpResult stream. A failed result becomes an
 * ApiException error carrying its code and message. A successful one becomes its data, or its
 * Pager in the paged variant. Both subscribe on the io scheduler and deliver on the Android main
 * thread.
 */
package com.brirador.core.http.observer;

import com.brirador.core.http.result.HttpResult;
import com.brirador.core.http.result.Pager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在io线程执行、结果回到主线程，并把 HttpResult 拆成数据；返回码不是成功码时抛出 ApiException
 */
public class RxHelper {

    /**
     * 服务器成功但没有返回数据时发出的值（RxJava 不能发出 null），HttpObserver 会按其泛型建一个空对象
     */
    public static final Object NO_DATA = new Object();

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<HttpResult<T>, T> transformer() {
        return upstream -> upstream.flatMap(result -> {
            if (!result.isSuccess()) {
                return Observable.<T>error(new ApiException(result.getCode(), result.getMsg()));
            }
            T data = result.getData();
            // A null payload is replaced by NO_DATA because RxJava 2 rejects null items; the cast
            // is unchecked, so a subscriber may receive this plain Object where T is expected.
            return Observable.just(data != null ? data : (T) NO_DATA);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<HttpResult<T>, Pager<T>> transformerWithPage() {
        return upstream -> upstream.flatMap(result -> {
            if (!result.isSuccess()) {
                return Observable.<Pager<T>>error(new ApiException(result.getCode(), result.getMsg()));
            }
            return Observable.just(result.getPageData());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
