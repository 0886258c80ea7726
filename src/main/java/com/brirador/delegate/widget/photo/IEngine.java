/*
 * Loads an image into an ImageView from a path string or drawable resource.
 */
package com.brirador.delegate.widget.photo;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

public interface IEngine {

    void loadImage(String url, ImageView imageView);

    void loadImage(@DrawableRes int resId, ImageView imageView);
}
