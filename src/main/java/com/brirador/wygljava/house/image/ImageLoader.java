/*
 * Starts an image request; each call to with builds a fresh GlideImageLoader, so every chain
 * starts from its own loader instance.
 */
package com.brirador.wygljava.house.image;

import android.content.Context;

/**
 * 图片加载入口
 */
public class ImageLoader {

    public static ILoader with(Context context) {
        return new GlideImageLoader(context);
    }
}
