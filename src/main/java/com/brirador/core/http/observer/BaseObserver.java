/*
 * Adapts RxJava's Observer callbacks to start and finish hooks: subscribing calls onStart, and
 * both error and completion call onFinish, so onFinish runs once for each terminated stream.
 * onSuccess and onFailure are left abstract for subclasses. The static helper walks up the class
 * chain until it finds a parameterized superclass, then returns that superclass's type arguments.
 */
package com.brirador.core.http.observer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Http请求回调的基类：开始、成功、失败、结束
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * 子类声明的泛型参数，如 HttpObserver&lt;UserBean&gt; 得到 UserBean
     */
    public static Type[] getSuperClassGenricTypeArray(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && clazz.getSuperclass() != null) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments();
    }

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onSuccess(T t);

    public abstract void onFailure(String errorCode, Throwable e);
}
