/*
 * A builder-style image loader. url, into and the option methods only record state on this object,
 * and request() runs one Glide load from it. Options accumulate on a single RequestOptions and the
 * fields persist, so a second request() reuses every earlier setting.
 */
package com.brirador.rcwz.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ILoader {
    private RequestManager mRequestManager;
    private RequestOptions mRequestOptions;
    private String mUrl;
    private ImageView mImageView;

    public GlideImageLoader(Context context) {
        // Glide.with ties the loads to the lifecycle of the given context, fragment or view.
        mRequestManager = Glide.with(context);
        mRequestOptions = new RequestOptions();
    }

    public GlideImageLoader(Fragment fragment) {
        mRequestManager = Glide.with(fragment);
        mRequestOptions = new RequestOptions();
    }

    public GlideImageLoader(View view) {
        mRequestManager = Glide.with(view);
        mRequestOptions = new RequestOptions();
    }

    @Override
    public ILoader url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public ILoader onError(int resId) {
        mRequestOptions.error(resId);
        return this;
    }

    @Override
    public ILoader placeholder(int resId) {
        mRequestOptions.placeholder(resId);
        return this;
    }

    @Override
    public ILoader diskCache() {
        // ALL caches both the source data and the transformed result.
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        return this;
    }

    @Override
    public ILoader override(int widthHeight) {
        // The single value is used as both width and height.
        mRequestOptions.override(widthHeight);
        return this;
    }

    @Override
    public ILoader into(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    @Override
    public void request() {
        // Without a URL or a target view, request() returns and nothing is loaded, so neither the
        // placeholder nor the error image is applied.
        if (TextUtils.isEmpty(mUrl) || mImageView == null) {
            return;
        }

        mRequestManager.load(mUrl)
                .apply(mRequestOptions)
                .into(mImageView);
    }
}
