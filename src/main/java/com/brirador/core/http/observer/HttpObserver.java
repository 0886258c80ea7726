/*
 * Routes each stream result or error into onSuccess or onFailure(code, throwable), then hands it
 * on to the base observer. A null or RxHelper.NO_DATA result is replaced before delivery. It
 * becomes a fresh instance of the observer's type argument, or an empty ArrayList when that
 * argument is not a plain class.
 */
package com.brirador.core.http.observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.HttpException;

/**
 * Http请求回调
 */

public abstract class HttpObserver<T> extends BaseObserver<T> {

    public HttpObserver() {
        super();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNext(T t) {
        try {
            if (t != null && t != RxHelper.NO_DATA) {
                onSuccess(t);
            } else {
                // Takes the first element of the array returned for this class, casts it to Class
                // and calls its no-argument constructor. Any reflection failure ends in the
                // Exception branch as code "-1".
                t = ((Class<T>) getSuperClassGenricTypeArray(getClass())[0]).newInstance();
                onSuccess(t);
            }
        } catch (ClassCastException e) {
            // Reached in two cases. Either onSuccess threw a ClassCastException for real data,
            // which is reported as "-1". Or the type argument is parameterized, e.g. List<Item>,
            // so the cast to Class failed.
            if (t != null && t != RxHelper.NO_DATA) {
                onFailure("-1", e);
                return;
            }
            T baseListResponse = (T) (new ArrayList<T>());
            onSuccess(baseListResponse);
            return;
        } catch (Exception e1) {
            onFailure("-1", e1);
            return;
        }
        // Every early return above skips this, so the base class sees t only after onSuccess has
        // completed.
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Stays empty for timeouts and unknown hosts, which replace the throwable with a message
        // instead of setting a code.
        String errCode = "";
        if (e instanceof ApiException) {
            errCode = ((ApiException) e).getErrorCode();
        } else if (e instanceof HttpException) {
            errCode = "-3";
        } else if (e instanceof SocketTimeoutException) {
            e = new Throwable("\u7f51\u7edc\u8f83\u62e5\u6324,\u8bf7\u7a0d\u540e\u518d\u8bd5~");
        } else if (e instanceof UnknownHostException) {
            e = new Throwable("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5~");
        } else {
            errCode = "-2";
        }

        onFailure(errCode, e);

        super.onError(e);
    }
}
