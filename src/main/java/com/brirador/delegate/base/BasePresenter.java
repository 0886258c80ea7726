/*
 * Presenter base that holds its view and a model, both set when attachView runs and cleared by
 * detachView, so getView and getModel return null outside that window. The model is created by
 * reflection from the second type argument of the class that directly extends BasePresenter.
 */
package com.brirador.delegate.base;

import com.brirador.core.mvp.IMvpModel;
import com.brirador.core.mvp.IMvpPresenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @desc 基础presenter：绑定view，按泛型的第二个参数创建model
 */
public class BasePresenter<V extends BaseView, M extends IMvpModel> implements IMvpPresenter<V> {
    private V mView;
    private M mModel;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        mView = view;
        // 沿继承链找到 BasePresenter<V, M> 的实际类型，创建model
        Class<?> clazz = getClass();
        // Walks up to the class whose direct superclass is BasePresenter. For a plain
        // BasePresenter instance the walk goes to Object and then to null, so no model is created.
        while (clazz != null && clazz.getSuperclass() != BasePresenter.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null) return;
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type modelType = ((ParameterizedType) type).getActualTypeArguments()[1];
            // A model is made only when the argument is a concrete class; a subclass that leaves M
            // generic gets a null model. newInstance needs an accessible no-argument constructor,
            // and any failure is rethrown as a RuntimeException.
            if (modelType instanceof Class) {
                try {
                    mModel = ((Class<M>) modelType).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("can not create model " + modelType, e);
                }
            }
        }
    }

    @Override
    public void detachView() {
        mView = null;
        mModel = null;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }
}
