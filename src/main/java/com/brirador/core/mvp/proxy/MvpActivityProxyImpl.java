/*
 * Uses reflection to fill each InjectPresenter field of a view with a new presenter, walking from
 * the view's own class up to Object. Each presenter is built by the field type's no-argument
 * constructor. Every presenter is attached to the view and recorded, so unbindPresenter can detach
 * all of them and empty the list.
 */
package com.brirador.core.mvp.proxy;

import com.brirador.core.mvp.IMvpPresenter;
import com.brirador.core.mvp.IMvpView;
import com.brirador.core.mvp.annotation.InjectPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 为界面中标注了 @InjectPresenter 的字段创建 Presenter 并绑定；界面销毁时解绑
 */
public class MvpActivityProxyImpl<V extends IMvpView> {

    private final List<IMvpPresenter<V>> mPresenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void bindPresenter(V view) {
        for (Class<?> clazz = view.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) {
                    continue;
                }
                try {
                    // The declared field type must be a concrete class with an accessible
                    // no-argument constructor; any failure is rethrown unchecked, naming the
                    // field.
                    IMvpPresenter<V> presenter = (IMvpPresenter<V>) field.getType().newInstance();
                    field.setAccessible(true);
                    field.set(view, presenter);
                    presenter.attachView(view);
                    mPresenters.add(presenter);
                } catch (Exception e) {
                    throw new RuntimeException("can not create presenter of " + field, e);
                }
            }
        }
    }

    public void unbindPresenter() {
        for (IMvpPresenter<V> presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
    }
}
