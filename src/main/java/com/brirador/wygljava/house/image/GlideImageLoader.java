/*
 * Collects an image URL, optional error and placeholder drawables, a disk-cache flag and a target
 * ImageView, then hands them to Glide in a single request() call. Each constructor sets one Glide
 * scope, and request() prefers a Context, then a Fragment, then the View's context. The setters
 * only store their value and return the same instance, so they can be chained in any order before
 * request().
 */
package com.brirador.wygljava.house.image;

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

    private String mUrl;
    /**
     * -1 means unset; request() applies an error drawable only when this differs from -1, and
     * mPlaceholderId follows the same rule.
     */
    private int mErrorId = -1;
    private int mPlaceholderId = -1;
    /**
     * Stays false unless diskCache() is called, so by default the request uses
     * DiskCacheStrategy.NONE.
     */
    private boolean mDiskCache;
    private ImageView mImageView;
    private Context mContext;
    private View mView;
    private Fragment mFragment;

    public GlideImageLoader(Context context) {
        this.mContext = context;
    }

    public GlideImageLoader(View view) {
        this.mView = view;
    }

    public GlideImageLoader(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public ILoader url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public ILoader onError(int error) {
        mErrorId = error;
        return this;
    }

    @Override
    public ILoader placeholder(int placeholder) {
        mPlaceholderId = placeholder;
        return this;
    }

    @Override
    public ILoader diskCache() {
        mDiskCache = true;
        return this;
    }

    @Override
    public ILoader into(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    @Override
    public void request() {
        RequestManager requestMgr = null;
        if (mContext != null) {
            requestMgr = Glide.with(mContext);
        } else if (mFragment != null) {
            requestMgr = Glide.with(mFragment);
        } else if (mView != null) {
            requestMgr = Glide.with(mView.getContext());
        }
        // Fails fast when no scope, no target view or no URL was given; TextUtils.isEmpty treats
        // both null and "" as missing.
        if (requestMgr == null || TextUtils.isEmpty(this.mUrl) || mImageView == null) {
            throw new RuntimeException("图片加载参数未设置");
        }

        RequestOptions options = new RequestOptions();

        if (mErrorId != -1) {
            options.error(mErrorId);
        }

        if (mPlaceholderId != -1) {
            options.placeholder(mPlaceholderId);
        }

        // ALL caches the image on disk; NONE writes nothing to disk, so the image is fetched again
        // once it leaves memory.
        options.diskCacheStrategy(this.mDiskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);

        requestMgr.load(this.mUrl).apply(options).into(this.mImageView);
    }

}
