/*
 * Fluent image-loading request: each setter returns an ILoader so calls chain, and request(), the
 * only void method, ends the chain.
 */
package com.brirador.wygljava.house.image;

import android.widget.ImageView;

/**
 * 图片加载
 */
public interface ILoader {

    ILoader url(String url);

    ILoader onError(int error);

    ILoader placeholder(int placeholder);

    ILoader diskCache();

    ILoader into(ImageView imageView);

    void request();
}
