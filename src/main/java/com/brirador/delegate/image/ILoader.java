/*
 * Chainable contract for image loaders: every setter returns an ILoader so calls can be strung
 * together. request() ends the chain and returns nothing.
 */
package com.brirador.delegate.image;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * 接口规范
 * 注意：设置其他设置不能影响当前链式调用风格。都要return当前实例，即ILoader实例。
 */
public interface ILoader {

    ILoader url(String url);

    ILoader load(String string);

    ILoader load(@DrawableRes int resId);

    ILoader onError(int defaultImage);

    ILoader placeholder(int holder);

    ILoader diskCache();

    ILoader skipMemoryCache();

    ILoader centerCrop();

    ILoader roundCrop(int corner);

    ILoader into(ImageView imageView);

    /**
     * Deprecated in favour of the CustomViewTarget overload below.
     */
    @Deprecated
    <T extends View, Z> ILoader into(ViewTarget<T,Z> target);

    <T extends View, Z> ILoader into(CustomViewTarget<T,Z> target);

    /**
     * Starts the load using everything set earlier in the chain.
     */
    void request();
}
