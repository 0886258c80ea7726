/*
 * Fluent image request: each setter returns the loader, and nothing loads until request is called.
 */
package com.brirador.rcwz.image;

import android.widget.ImageView;

/**
 * 图片加载：设置地址、占位/错误图、缓存、尺寸和目标后 request 开始加载
 */
public interface ILoader {
    ILoader url(String url);

    ILoader onError(int resId);

    ILoader placeholder(int resId);

    ILoader diskCache();

    ILoader override(int widthHeight);

    ILoader into(ImageView imageView);

    void request();
}
