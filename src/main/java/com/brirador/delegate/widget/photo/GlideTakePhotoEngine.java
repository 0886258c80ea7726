/*
 * Connects the IEngine image interface to ImageLoader: URLs go through the loader, while resource
 * ids are set directly on the view.
 */
package com.brirador.delegate.widget.photo;

import android.widget.ImageView;

import com.brirador.delegate.image.ImageLoader;

/**
 * 以 ImageLoader(Glide) 加载 TakePhotoLayout 中的图片
 */
public class GlideTakePhotoEngine implements IEngine {

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Center-crop fills the thumbnail.
        ImageLoader.with(imageView).load(url).centerCrop().into(imageView).request();
    }

    @Override
    public void loadImage(int resId, ImageView imageView) {
        // -1 means no image, and the view keeps whatever it showed before.
        if (resId != -1) {
            imageView.setImageResource(resId);
        }
    }
}
