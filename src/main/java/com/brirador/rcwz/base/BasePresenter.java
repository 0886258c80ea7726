/*
 * Base presenter that holds the attached view and, on each attachView, builds a new model by
 * reflection from the subclass's second generic argument; detachView clears only the view, so
 * getView returns null afterwards while getModel keeps the last model.
 */
package com.brirador.rcwz.base;

import com.brirador.core.mvp.IMvpModel;
import com.brirador.core.mvp.IMvpPresenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 物资管理的基础presenter：model 为子类声明的第二个泛型参数，绑定界面时创建
 */
public class BasePresenter<V extends BaseView, M extends IMvpModel> implements IMvpPresenter<V> {
    private V mView;
    private M mModel;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        mView = view;
        Type type = getClass().getGenericSuperclass();
        // This branch is reached only by a direct subclass with concrete type arguments; for any
        // other subclass mModel stays null.
        if (type instanceof ParameterizedType) {
            Type modelType = ((ParameterizedType) type).getActualTypeArguments()[1];
            try {
                // The model class needs an accessible no-argument constructor; any failure,
                // including a type argument that is not a plain Class, becomes an
                // IllegalStateException.
                mModel = ((Class<M>) modelType).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can not create model " + modelType, e);
            }
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }
}
