/*
 * Collects image-loading settings through chained calls and only turns them into a Glide request
 * when request() runs. A caller builds the loader with one host (a context, a fragment or a view)
 * and sets a source with url or load. Optional error and placeholder images, cache flags and a
 * crop type can be added, then a target is picked with into and request() is called. The fields
 * are the state shared between the setters and request(). The values -1 and 0 act as "not set"
 * markers that request() checks before applying each option.
 */
package com.brirador.delegate.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.brirador.core.utils.LogUtil;

public class GlideImageLoader implements ILoader {

    private Context mContext;
    private Fragment mFragment;
    private View mView;

    private ImageView mImageView;
    private ViewTarget mViewTarget;
    private CustomViewTarget mCustomViewTarget;

    // 这是图片的链接
    private String mUrl;
    // 这是图片的资源id
    private int mResId = -1;
    // 这是失败时显示的图片资源id
    private int mErrorId = -1;
    // 这是加载Loading的图片资源id
    private int mPlaceholderId = -1;
    // 是否忽略内存缓存
    private boolean mSkipMemoryCache = false;
    // 是否做磁盘缓存
    private boolean mDiskCache;
    // 图片处理  0:无处理  1:圆形  2:圆角
    private int mImageType = 0;
    // 圆角半径
    private int mImageCorner = 10;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    public GlideImageLoader(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Only the view's context is passed to Glide, so the request is bound to that context rather
     * than to the view itself.
     */
    public GlideImageLoader(View view) {
        mView = view;
    }

    @Override
    public ILoader url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public ILoader load(String string) {
        // Shares mUrl with url(), so whichever of the two is called last wins.
        return url(string);
    }

    @Override
    public ILoader load(int resId) {
        mResId = resId;
        return this;
    }

    @Override
    public ILoader onError(int errorPlaceholder) {
        mErrorId = errorPlaceholder;
        return this;
    }

    @Override
    public ILoader placeholder(int placeholderId) {
        mPlaceholderId = placeholderId;
        return this;
    }

    @Override
    public ILoader diskCache() {
        mDiskCache = true;
        return this;
    }

    @Override
    public ILoader skipMemoryCache() {
        mSkipMemoryCache = true;
        return this;
    }

    @Override
    public ILoader centerCrop() {
        // Type 1 is applied as CircleCrop in request(), so the result is a circular image rather
        // than a plain center crop.
        mImageType = 1;
        return this;
    }

    @Override
    public ILoader roundCrop(int corner) {
        mImageType = 2;
        // A corner of zero or less keeps the previous radius: roundCrop(0) leaves the default 10,
        // and roundCrop(24) followed by roundCrop(-3) keeps 24.
        mImageCorner = corner > 0 ? corner : mImageCorner;
        return this;
    }

    @Override
    public ILoader into(ImageView imageView) {
        // Setting one target does not clear the others; request() binds the ImageView first, then
        // the ViewTarget, then the CustomViewTarget.
        mImageView = imageView;
        return this;
    }

    @Override
    public <T extends View, Z> ILoader into(ViewTarget<T, Z> target) {
        mViewTarget = target;
        return this;
    }

    @Override
    public <T extends View, Z> ILoader into(CustomViewTarget<T, Z> target) {
        mCustomViewTarget = target;
        return this;
    }

    @Override
    public void request() {
        // Each constructor sets exactly one host, so at most one of the three checks below
        // succeeds.
        RequestManager rm = null;

        if (mContext != null)
            rm = Glide.with(mContext);

        if (mFragment != null)
            rm = Glide.with(mFragment);

        if (mView != null)
            rm = Glide.with(mView.getContext());

        // Without a host or a target, the call returns silently and loads nothing.
        if (rm == null)
            return;

        if (mImageView == null && mViewTarget == null && mCustomViewTarget == null)
            return;

        RequestBuilder<Drawable> builder;
        // A non-empty URL wins over a resource id even when both were set. An empty or null URL
        // falls back to mResId, and with neither set the request is dropped.
        if (!TextUtils.isEmpty(mUrl)) {
            builder = rm.load(mUrl);
            LogUtil.d("Glide image url = " + mUrl);
        } else {
            if (mResId == -1)
                return;

            builder = rm.load(mResId);
            LogUtil.d("Glide image resId = " + mResId);
        }

        if(builder == null){
            Log.d("TAG", "---> 图片来源信息为空");
            return;
        }
        // Options参数
        RequestOptions options = new RequestOptions();
        // Disk caching stays off (NONE) unless diskCache() was called, in which case Glide caches
        // both the source and the transformed data (ALL).
        options.skipMemoryCache(mSkipMemoryCache).diskCacheStrategy(mDiskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);

        // 特殊处理
        switch (mImageType) {
            case 1:
                options.transform(new CircleCrop());
                break;
            case 2:
                options.transform(new RoundedCorners(mImageCorner));
                break;
            default:
                break;
        }

        // 失败占位图
        if (mErrorId != -1) {
            // -1 means no error image was set.
            options.error(mErrorId);
        }

        // 加载过程占位图
        if (mPlaceholderId != -1) {
            // As with the error image, -1 marks the placeholder as unset.
            options.placeholder(mPlaceholderId);
        }

        // The options are applied before into(), because into() starts the load with whatever the
        // builder holds at that point.
        builder.apply(options);

        // 绑定Target目标
        if (mImageView != null) {
            builder.into(mImageView);
        } else if (mViewTarget != null) {
            builder.into(mViewTarget);
        } else if (mCustomViewTarget != null) {
            builder.into(mCustomViewTarget);
        }

    }
}
